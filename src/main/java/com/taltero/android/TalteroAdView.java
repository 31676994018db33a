/*
 * Shows a 320x50 dp banner ad as a two-child view switcher: child 0 is a centred progress spinner
 * and child 1 the web view. showAd resizes both children, rebuilds the shared device details into
 * a request URL, and starts an AdRequestTask thread. That thread fetches the ad policy through
 * fetchResponse and loads the ad page into the web view. AdWebViewClient and AdMessageHandler then
 * switch children and call the listener as the page loads or fails.
 */
package com.taltero.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import com.vellabex.ads.Response;
import com.vellabex.ads.util.LogHelper;
import com.vellabex.ads.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

public class TalteroAdView extends ViewSwitcher {

	/**
	 * Shared by every instance: the last view built sets it, and AdRequestTask, AdWebViewClient
	 * and buildAdUrl read it.
	 */
	static Context context;

	String logTag = "TalteroAdView";

	Taltero taltero = Taltero.getInstance();
	/**
	 * Built in the field initializer, so its messages run on the looper of the thread that
	 * constructed the view; AdRequestTask posts to it from its worker thread.
	 */
	Handler handler = new AdMessageHandler(this);
	private Thread loadThread;
	LinearLayout progressLayout;
	/**
	 * May stay null; every caller checks it before calling.
	 */
	TalteroAdViewListener listener;
	WebView webView;
	private AdWebViewClient webViewClient;
	private String userAgent;

	public TalteroAdView(Context context) {
		super(context);
		// The three constructors build the same layout; the WebView variant lets the caller supply
		// the web view.
		initView(context, new WebView(context), 320, 50);
	}

	public TalteroAdView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context, new WebView(context), 320, 50);
	}

	public TalteroAdView(Context context, WebView webView) {
		super(context);

		initView(context, webView, 320, 50);
	}

	/**
	 * Sets up a GET connection with a 20-second read timeout and the web view's user agent and
	 * wraps it in a Response. Returns null if building the URL or connection throws.
	 */
	final Response fetchResponse(String url) {
		Response response = null;
		try {
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(url)
					.openConnection();

			urlConnection.setReadTimeout(20000);
			urlConnection.setDoInput(true);
			urlConnection.setRequestProperty("User-Agent", this.userAgent);

			urlConnection.setRequestMethod("GET");
			response = new Response(urlConnection);
		} catch (Exception exception) {
			LogHelper.e(this.logTag, exception.toString());
		}

		return response;
	}

	private void initView(Context context, WebView webView, int width,
			int height) {
		// The application's context, so the static field keeps no activity alive.
		TalteroAdView.context = context.getApplicationContext();
		// dp sizes become pixels through density: at density 2.0 the 320x50 banner is 640x100
		// pixels.
		float density = context.getResources().getDisplayMetrics().density;

		ProgressBar progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleSmall);
		progressBar.setIndeterminate(true);

		this.progressLayout = new LinearLayout(context);
		this.progressLayout.setGravity(Gravity.CENTER);
		this.progressLayout.addView(progressBar);
		// Added first, so the spinner is child 0 and stays shown until something switches to the
		// web view.
		addView(this.progressLayout, (int) (320.0F * density), (int) (50.0F * density));

		this.webView = webView;
		this.webViewClient = new AdWebViewClient(this);
		this.webView.setWebViewClient(this.webViewClient);
		// setInitialScale takes a percentage, so density 1.5 gives 150.
		this.webView.setInitialScale((int) (100.0F * density));
		addView(this.webView, (int) (320.0F * density), (int) (density * 50.0F));

		this.webView.setVerticalScrollBarEnabled(false);
		this.webView.setHorizontalScrollBarEnabled(false);

		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setCacheMode(WebSettings.LOAD_NORMAL);

		try {
			// getDeclaredMethod finds only methods declared on the runtime settings class itself;
			// any failure falls back to a fixed agent string for the request header.
			Method method = webSettings.getClass().getDeclaredMethod(
					"getUserAgentString");
			this.userAgent = (String) method.invoke(webSettings);
		} catch (Exception exception) {
			this.userAgent = "android-api-2";
			exception.printStackTrace();
		}

		setOutAnimation(context, android.R.anim.fade_out);
		setInAnimation(context, android.R.anim.fade_in);
	}

	/**
	 * Null or empty names count as not installed; otherwise a NameNotFoundException from the
	 * lookup means not installed.
	 */
	static boolean isPackageInstalled(Context context,
			String packageName) {
		if (!StringUtil.isNullOrEmpty(packageName))
			try {
				context.getPackageManager().getPackageInfo(packageName, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		return false;
	}

	/**
	 * Calls initialize first so values are fresh, then packs every field into one sig parameter.
	 * The pairs in it are joined by '*' rather than '&', and each value is URL-encoded, as in
	 * sig=pn=com.example.app*vc=3*cg=null. Returns an empty string if this app's package info
	 * can't be found.
	 */
	private String buildAdUrl() {
		StringBuffer buffer = new StringBuffer();
		this.taltero = Taltero.getInstance();
		this.taltero.initialize(context);

		PackageManager packageManager = context
				.getPackageManager();
		try {
			buffer
					.append("http://ads.example/api/GetData.ashx");
			buffer.append("?sig=").append("pn=")
					.append(URLEncoder.encode(context.getPackageName(), "UTF-8"));
			buffer
					.append("*")
					.append("vc=")
					.append(URLEncoder.encode(
							String.valueOf(packageManager.getPackageInfo(context.getPackageName(),0).versionCode)	,
									"UTF-8"));
			buffer.append("*").append("cg=")
					.append(URLEncoder.encode(this.taltero.getClientGuid(), "UTF-8"));
			buffer.append("*").append("did=")
					.append(URLEncoder.encode(this.taltero.getDeviceId(), "UTF-8"));
			buffer.append("*").append("cou=")
					.append(URLEncoder.encode(this.taltero.getCountryCode(), "UTF-8"));

			buffer.append("*").append("lan=")
					.append(URLEncoder.encode(this.taltero.getLanguage(), "UTF-8"));
			String language = Locale.getDefault().getLanguage();
			LogHelper.e(this.logTag, "language :" + language);

			buffer.append("*").append("car=")
					.append(URLEncoder.encode(this.taltero.getCarrierInfo(), "UTF-8"));
			buffer.append("*").append("pt=")
					.append(URLEncoder.encode(this.taltero.getDeviceType(), "UTF-8"));
			buffer.append("*").append("pnt=")
					.append(URLEncoder.encode(this.taltero.getConnectionType(), "UTF-8"));
			buffer.append("*").append("mo=")
					.append(URLEncoder.encode(Build.MODEL, "UTF-8"));
			buffer.append("*").append("br=")
					.append(URLEncoder.encode(Build.BRAND, "UTF-8"));
			buffer.append("*").append("pro=")
					.append(URLEncoder.encode(Build.PRODUCT, "UTF-8"));
			buffer.append("*").append("ve=")
					.append(URLEncoder.encode(this.taltero.getAndroidVersion(), "UTF-8"));
			buffer.append("*").append("bo=")
					.append(URLEncoder.encode(Build.BOARD, "UTF-8"));
			// Uses the fixed "1.0.0" from getSDKVersion, not the "2.0" stored by initialize.
			buffer.append("*").append("sdk=")
					.append(URLEncoder.encode(this.taltero.getSDKVersion(), "UTF-8"));
			buffer.append("*").append("adv=")
					.append(URLEncoder.encode(this.taltero.getAdsPlatformVersion(), "UTF-8"));
			buffer.append("*").append("adt=")
					.append(URLEncoder.encode(this.taltero.getAdsPlatformType(), "UTF-8"));
			// Screen height and width in pixels as captured by initialize.
			buffer.append("*")
					.append("shig")
					.append("=")
					.append(URLEncoder.encode(
							String.valueOf(this.taltero.getDisplayHeight()),"UTF-8"));
			buffer.append("*")
					.append("swid")
					.append("=")
					.append(URLEncoder.encode(
							String.valueOf(this.taltero.getDisplayWidth()),"UTF-8"));
			return buffer.toString();
		} catch (UnsupportedEncodingException e) {
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// True only with an active network that also reports itself connected.
		return info != null && info.isConnected();
	}

	@Override
	public void reset() {
		setDisplayedChild(0);
		this.webView.stopLoading();
		this.webView.clearView();
		this.webViewClient.dataUrlPending = false;
	}

	public void setAdViewListener(TalteroAdViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Children are forced back to 320x50 dp before each request. The URL, including initialize, is
	 * built on the calling thread, and only the network work runs on the new thread. Each call
	 * starts another thread; loadThread keeps only the latest one.
	 */
	public void showAd() {
		float density = getContext().getResources().getDisplayMetrics().density;
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			layoutParams.width = (int) (320.0F * density);
			layoutParams.height = (int) (50.0F * density);

			LogHelper.e(this.logTag, "width: " + layoutParams.width
					+ " hight:" + layoutParams.height);
		}
		requestLayout();
		String url = buildAdUrl();

		LogHelper.e(this.logTag, "target url:" + url);

		this.loadThread = new Thread(new AdRequestTask(this,
				this, url));
		this.loadThread.start();
	}

}
