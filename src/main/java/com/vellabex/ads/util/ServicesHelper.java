/*
 * Starts the ad service, checks pending install records, and loads an encrypted full configuration
 * from shared preferences, decrypting it with a stored key and the device id into the shared
 * static config. Every start posts message 1 to a static handler; only the first start also posts
 * 0 when a config exists and 2 ten seconds later. startAbout decrypts a separate about
 * configuration the same way and shows it.
 */
package com.vellabex.ads.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.vellabex.ads.AlpDeviceContext;
import com.vellabex.ads.AlpSecurityUtil;
import com.vellabex.ads.PreferencesHelper;
import com.vellabex.ads.aboutads.AboutAds;
import com.vellabex.ads.view.AdService;

public class ServicesHelper {
	static String config;
	private static String deviceId;
	private static String fullConfig;
	static Context context;

	private static boolean servicesStarted = false;

	private static boolean started = false;

	/**
	 * Caches the id after the first non-empty lookup; an empty result is looked up again on the
	 * next call.
	 */
	private static String getDeviceId(Context c) {
		if (StringUtil.isNullOrEmpty(deviceId)) {
			AlpDeviceContext deviceContext = new AlpDeviceContext(c);
			deviceId = deviceContext.getDeviceId();
		}
		return deviceId;
	}

	private static Handler handler = new MessageHandler();

	public static void start(Context c) {
		AdService.startService(c);
		context = c;
		ResultTrackerHelper.checkRecord(c);
		SharedPreferences preferences = PreferencesHelper.getPreferences(context);
		fullConfig = preferences.getString("full_config", null);
		long key = preferences.getLong("full_key", 0L);

		// config is only replaced when a stored value decrypts; otherwise the previous value
		// stays.
		try {
			if (!StringUtil.isNullOrEmpty(fullConfig)) {
				config = AlpSecurityUtil.decrypt(fullConfig, key, getDeviceId(context));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(1);
		if (!started) {
			if (!StringUtil.isNullOrEmpty(config)) {
				handler.sendEmptyMessage(0);
			}
			handler.sendEmptyMessageDelayed(2, 10000);
			started = true;
		}
	}


	public static void startAbout(Context context){
		SharedPreferences preferences = PreferencesHelper.getPreferences(context);
		String aboutConfig = preferences.getString("about_config", null);
		long aboutKey = preferences.getLong("about_key", 0L);
		// This local shadows the static config, so the about path leaves the shared value
		// unchanged.
		String config = null;
		try {
			if (!StringUtil.isNullOrEmpty(aboutConfig)) {
				config = AlpSecurityUtil.decrypt(aboutConfig, aboutKey, getDeviceId(context));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!StringUtil.isNullOrEmpty(config)) {
			AboutAds.ShowAboutAds(context, config);
		}
	}

	public static void startConfigServices(Context context) {
		if (!servicesStarted) {
			servicesStarted = true;
			AdService.startService(context);
		}
	}

	public static void startServices(Context c) {
	}

}
