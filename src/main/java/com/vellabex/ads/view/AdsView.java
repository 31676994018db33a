package com.vellabex.ads.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.adfonic.android.AdfonicAdView;
import com.admob.android.ads.AdView;
import com.google.ads.GoogleAdView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.qwapi.adclient.android.view.AdEventsListener;
import com.qwapi.adclient.android.view.QWAdView;
import com.smaato.SOMA.SOMABanner;
import com.taltero.android.TalteroAdView;
import com.taltero.android.TalteroAdViewListener;
import com.vellabex.ads.AlpDeviceContext;
import com.vellabex.ads.AlpSecurityUtil;
import com.vellabex.ads.ConfigService;
import com.vellabex.ads.DefaultImageAdView;
import com.vellabex.ads.PreferencesHelper;
import com.vellabex.ads.entity.AlphaConfigSpec;
import com.vellabex.ads.entity.MainConfigSpec;
import com.vellabex.ads.util.LogHelper;
import com.vellabex.ads.util.RandomizedRunner;
import com.vellabex.ads.util.StringUtil;

import java.util.Timer;

/**
 * The banner: shows an ad at once and again every request interval, from the network that the
 * configured rates choose; the default image ad stands in when there is no config or a network
 * fails.
 */
public class AdsView extends FrameLayout {
	private static final String TAG = "AdsView";

	Context context;
	AdsViewHandler handler;
	AlphaConfigSpec adSpec;
	ExtendedAdSenseSpec adSenseSpec;
	AdView adMobView;
	QWAdView qwView;
	AdfonicAdView adfonicView;
	MobclixMMABannerXLAdView mobclixView;
	SOMABanner somaView;
	TalteroAdView talteroView;
	GoogleAdView adSenseView;
	DefaultImageAdView defaultView;
	private RandomizedRunner runner;
	private Timer timer;

	public AdsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		handler = new AdsViewHandler(this);
		try {
			// A decrypt failure and a parse failure both leave adSpec null and lead to the default
			// ad.
			String alphaConfig = storedConfig("alpha_config", "alpha_key");
			if (alphaConfig != null) {
				adSpec = ConfigService.parse(alphaConfig);
			}
		} catch (Exception e) {
			LogHelper.e(TAG, "Alpha config: " + e);
		}
		if (adSpec == null) {
			// Posted rather than run now, so it runs on the UI thread after construction. Without
			// a config, runner and timer stay null and no ad tasks are scheduled.
			post(new DefaultAdRunnable(this));
			return;
		}
		// What the rates leave below 100 goes to Taltero, the SDK's own network.
		int rest = Math.max(0, 100 - adSpec.admobRate - adSpec.qwRate - adSpec.adfonicRate - adSpec.mobclixRate
				- adSpec.somaRate);
		// Weights pair by index with the runnables. With rates 30, 20, 10, 10 and 10, Taltero gets
		// 20. Rates that add up to more than 100 leave Taltero 0.
		runner = new RandomizedRunner(
				new int[] { adSpec.admobRate, adSpec.qwRate, adSpec.adfonicRate, adSpec.mobclixRate, adSpec.somaRate,
						rest },
				new Runnable[] { new AdMobAdRunnable(this), new QwAdRunnable(this), new AdfonicAdRunnable(this),
						new MobclixAdRunnable(this), new SomaAdRunnable(this), new TalteroAdRunnable(this) });
		// Timer tasks run on the timer's thread, so the runner is told to run its tasks on the UI
		// thread.
		runner.setRunOnUIThread(true);
		runner.setView(this);
		// A daemon timer, so it does not keep the process alive.
		timer = new Timer(true);
		// The first ad comes at once and refreshes start one interval later: an interval of 30
		// refreshes at 30 s, 60 s and so on.
		timer.schedule(new ShowAdTask(this), 0);
		if (adSpec.requestInterval > 0) {
			timer.schedule(new RefreshAdTask(this), adSpec.requestInterval * 1000L, adSpec.requestInterval * 1000L);
		}
	}

	/** A config that the config update stored, decrypted for this device; null when there is none. */
	private String storedConfig(String name, String keyName) {
		SharedPreferences sp = PreferencesHelper.getPreferences(context);
		String config = sp.getString(name, null);
		// An empty stored config counts as none. A missing key reads as 0.
		return StringUtil.isNullOrEmpty(config) ? null
				: AlpSecurityUtil.decrypt(config, sp.getLong(keyName, 0L), new AlpDeviceContext(context).getDeviceId());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			// Stops the refreshes once the banner leaves the window. The timer is made only in the
			// constructor, so reattaching does not start it again.
			timer.cancel();
		}
	}

	/** Runs on the timer: the first ad. */
	void showAd() {
		// Only reached with a config, because runner is null otherwise.
		handler.sendEmptyMessage(1);
		runner.runNextTask();
	}

	/** Runs on the timer: the next ad. */
	void asyncRefreshAd() {
		runner.runNextTask();
	}

	void visibleAd() {
		setVisibility(View.VISIBLE);
	}

	void hideAllAds() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(View.GONE);
		}
	}

	private void showOnly(View view) {
		// Hides every child first so only one ad is visible. The view must already exist as a
		// child.
		hideAllAds();
		view.setVisibility(View.VISIBLE);
	}

	void showAdMobView() {
		showOnly(adMobView);
	}

	void showQwView() {
		showOnly(qwView);
	}

	void showAdfonicView() {
		showOnly(adfonicView);
	}

	void showMoblixlView() {
		showOnly(mobclixView);
	}

	void showSomaView() {
		showOnly(somaView);
	}

	void showTalteroView() {
		showOnly(talteroView);
		// Taltero is asked for a new ad each time it is chosen.
		talteroView.showAd();
	}

	void showAdSenseView() {
		showOnly(adSenseView);
	}

	void loadAndDisplayAdmob() {
		new AdMobAdRunnable(this).run();
	}

	void loadAndDisplayAdsense() {
		new GoogleAdRunnable(this).run();
	}

	void loadAndDisplayGooglese() {
		// Reuses the AdSense view once it exists instead of loading it again.
		if (adSenseView != null) {
			showAdSenseView();
		} else {
			loadAndDisplayAdsense();
		}
	}

	void loadAndDisplayMoblix() {
		new MobclixAdRunnable(this).run();
	}

	void loadAndDisplayAdfonic() {
		new AdfonicAdRunnable(this).run();
	}

	void loadAndDisplayTaltero() {
		new TalteroAdRunnable(this).run();
	}

	/** value: why the QW ad is asked for again, for the log. */
	void loadAndDisplayQW(String value) {
		LogHelper.i(TAG, "QW: " + value);
		new QwAdRunnable(this).run();
	}

	/**
	 * The default ad as the config update stored it; the view itself is shown through message 8.
	 */
	void showStoredDefaultView() {
		SharedPreferences sp = PreferencesHelper.getPreferences(context);
		// The defaults fill in whatever the stored preferences lack. The default ad image is not
		// read here.
		MainConfigSpec spec = new MainConfigSpec().getDeafultConfigSpec();
		spec.mDefaultAdContent = sp.getString("defaultAdContent", spec.mDefaultAdContent);
		spec.mIsOpenDefaultAd = sp.getBoolean("isShowDefaultAd", spec.mIsOpenDefaultAd);
		spec.mDefaultAdIcon = sp.getString("defaultAdIcon", null);
		handler.obtainMessage(8, spec).sendToTarget();
	}

	void showDefaultView(MainConfigSpec spec) {
		// With the default ad turned off, every child is hidden and the banner stays empty.
		if (!spec.mIsOpenDefaultAd) {
			hideAllAds();
			return;
		}
		// Made once and added as a child; later calls only refresh it.
		if (defaultView == null) {
			defaultView = new DefaultImageAdView(context);
			addView(defaultView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		defaultView.show(spec);
		showOnly(defaultView);
	}

	/** A failed QW ad falls back to the default ad. */
	static class QWAdEventsListener implements AdEventsListener {
		private final AdsView adsView;

		QWAdEventsListener(AdsView adsView) {
			this.adsView = adsView;
		}

		public void onAdRequestSuccessful(Context context) {
			LogHelper.i(TAG, "QW ad received");
		}

		public void onAdRequestFailed(Context context, String reason) {
			LogHelper.e(TAG, "QW ad failed: " + reason);
			// Only sends message 0; the view itself is changed by the handler.
			adsView.handler.sendEmptyMessage(0);
		}
	}

	/** A Taltero ad that fails, or whose app is installed, falls back to the default ad. */
	static class TalteroAdEventsListener implements TalteroAdViewListener {
		private final AdsView adsView;

		TalteroAdEventsListener(AdsView adsView) {
			this.adsView = adsView;
		}

		public void onAdRequest() {
		}

		public void onAdDisplaySuccessful() {
			LogHelper.i(TAG, "Taltero ad shown");
		}

		public void onAdDisplayFailed() {
			adsView.handler.sendEmptyMessage(0);
		}

		public void onAdRequestSuccessful() {
		}

		public void onAdRequestFailed() {
			adsView.handler.sendEmptyMessage(0);
		}

		public void onAdClick(String packageName) {
			LogHelper.i(TAG, "Taltero ad clicked in " + packageName);
		}

		public void onAppInstall() {
			// An installed app is handled the same as a failure.
			adsView.handler.sendEmptyMessage(0);
		}
	}
}
