/*
 * Collects device, network, locale and location details in one shared instance so that ad URLs can
 * report them. initialize must run first with a context. It reads telephony fields when
 * phone-state permission is held, the secure Android ID, build and display values, and fixed
 * platform labels. It then picks location criteria from the finest granted location permission and
 * records whether network state may be read. updateConnectionType and updateLocation depend on
 * those flags; updateSession reruns them and copies the latest values into the stats map.
 */
package com.taltero.android;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.vellabex.ads.util.LogHelper;
import com.vellabex.ads.util.StringUtil;

import java.util.HashMap;
import java.util.Locale;

public class Taltero {
	/**
	 * Levels are distinct powers of two, 1 through 16.
	 */
	public static final int LOG_LEVEL_DEBUG = 1;
	public static final int LOG_LEVEL_INFO = 2;
	public static final int LOG_LEVEL_WARN = 4;
	public static final int LOG_LEVEL_ERROR = 8;
	public static final int LOG_LEVEL_FATAL = 16;

	/**
	 * The ad view takes this instance and calls initialize on it before each URL build.
	 */
	private static final Taltero INSTANCE = new Taltero();

	private String appId;
	private String adsPlatformType;
	private String adsPlatformVersion;
	private String androidVersion;
	/**
	 * Kept apart from appId: setApplicationId writes appId, while initialize sets this field.
	 */
	private String applicationId = null;
	private String board;
	private String carrierInfo;
	private String clientGuid;
	private Context context;
	private Criteria criteria;
	private String connectionType;
	private String countryCode;
	private String deviceId;
	private String deviceType;
	private int displayHeight;
	private int displayWidth;
	private String language;
	private int logLevel = LOG_LEVEL_FATAL;
	private String locale;
	/**
	 * Coordinates are kept as text, and the literal "null" stands for no known fix.
	 */
	private String latitude;
	private String longitude;
	private boolean locationEnabled;
	private boolean networkStatePermitted;
	private String model;
	private boolean ready = false;
	private String product;
	private String sdkVersion;
	/**
	 * updateSession fills it under single-letter keys: c holds the current time in milliseconds, d
	 * latitude, e longitude and g the connection type.
	 */
	private HashMap<String, Object> stats = new HashMap<String, Object>();

	public Taltero() {
		this.locationEnabled = false;
	}

	/**
	 * Uses only the cached last-known fix and issues no location request. Both fields are reset to
	 * "null" first, so a missing provider or fix never leaves a stale value. Needs criteria, which
	 * exists only when initialize found a location permission.
	 */
	private void updateLocation() {
		LocationManager lm = (LocationManager) this.context
				.getSystemService(Context.LOCATION_SERVICE);
		String provider = lm.getBestProvider(this.criteria, true);

		this.latitude = "null";
		this.longitude = "null";

		if (StringUtil.isNullOrEmpty(provider)) {
			return;
		}
		Location location = lm.getLastKnownLocation(provider);
		if (location == null) {
			LogHelper.e("mobclix-controller", "location is null");
			return;
		}
		this.latitude = Double.toString(location.getLatitude());
		this.longitude = Double.toString(location.getLongitude());
		LogHelper.e("mobclix-controller", "latitude: " + this.latitude
				+ " longitude: " + this.longitude);
	}

	/**
	 * Gives "wifi", or the telephony network type number as text for a mobile network, or "null".
	 * Without network-state permission or an active network, typeName stays "u" and falls through
	 * to "null". For example, an active MOBILE network of type 13 gives "13".
	 */
	private void updateConnectionType() {
		String typeName = "u";
		ConnectivityManager connectivityManager = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo;
		if ((this.networkStatePermitted)
				&& ((activeNetworkInfo = connectivityManager.getActiveNetworkInfo()) != null))
			typeName = activeNetworkInfo.getTypeName();
		if (typeName.equals("WIFI")) {
			this.connectionType = "wifi";
		} else if (typeName.equals("MOBILE")) {
			this.connectionType = Integer
					.toString(((TelephonyManager) this.context
							.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType());
		} else {
			this.connectionType = "null";
		}
	}

	public static Taltero getInstance() {
		return INSTANCE;
	}

	/**
	 * Every call overwrites the collected values. Without phone-state permission, countryCode and
	 * carrierInfo keep their earlier values, which are null on the first call.
	 */
	final void initialize(Context context) {
		this.context = context;

		if (context.checkPermission(Manifest.permission.READ_PHONE_STATE,
				Binder.getCallingPid(), Binder.getCallingUid()) == PackageManager.PERMISSION_GRANTED) {
			TelephonyManager tManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			this.countryCode = tManager.getNetworkCountryIso();
			this.carrierInfo = tManager.getNetworkOperator();
			tManager.getNetworkType();
		}
		this.clientGuid = "null";

		this.deviceId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		LogHelper.e("mobclix-controller", "deviceid : " + this.deviceId);

		// A null ANDROID_ID becomes "Emulator", so later URL encoding gets a non-null value.
		if (this.deviceId == null) {
			this.deviceId = "Emulator";
		}
		this.language = Locale.getDefault().getLanguage();

		this.deviceType = (Build.DEVICE + "-" + Build.MODEL + "-" + Build.PRODUCT);
		this.board = Build.BOARD;
		this.model = Build.MODEL;
		this.product = Build.PRODUCT;

		this.androidVersion = Build.VERSION.RELEASE;

		// getSDKVersion does not read this field; it returns a fixed "1.0.0", and the ad URL's sdk
		// parameter uses that.
		this.sdkVersion = "2.0";
		this.adsPlatformType = "T3";
		this.adsPlatformVersion = "2.0";

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();
		// Pixel size of the default display, read once per initialize.
		this.displayWidth = display.getWidth();
		this.displayHeight = display.getHeight();

		this.applicationId = "j";
		context.getSystemService(Context.TELEPHONY_SERVICE);

		this.deviceType = (Build.DEVICE + "-" + Build.MODEL + "-" + Build.PRODUCT);
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// the package info itself is not used
		}

		this.longitude = "null";
		this.latitude = "null";
		this.locationEnabled = false;
		// Fine location wins; coarse is used only when fine isn't granted, and with neither no
		// criteria is created.
		if (pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			this.locationEnabled = true;
			this.criteria = new Criteria();
			this.criteria.setAccuracy(Criteria.ACCURACY_FINE);
		} else if (pm.checkPermission(
				Manifest.permission.ACCESS_COARSE_LOCATION,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			this.locationEnabled = true;
			this.criteria = new Criteria();
			this.criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		} else {
			this.locationEnabled = false;
		}

		if (pm.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			this.networkStatePermitted = true;
		} else {
			this.networkStatePermitted = false;
		}

		if (this.locationEnabled) {
			// Guarded by locationEnabled because criteria is non-null exactly when that flag is
			// true.
			this.criteria.setCostAllowed(false);
			this.criteria.setPowerRequirement(Criteria.POWER_LOW);
			this.criteria.setBearingRequired(false);
			this.criteria.setAltitudeRequired(false);
			this.criteria.setSpeedRequired(false);
		}
		this.locale = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.getSimCountryIso();

		if (this.locale == null) {
			// getSimCountryIso can give null, for instance with no SIM, and the literal "null"
			// keeps later encoding from failing.
			this.locale = "null";
		}
		updateConnectionType();
		// Without a location permission there is no criteria to ask a provider with.
		if (this.locationEnabled) {
			updateLocation();
		}
	}

	public final void logEvent(int logLevel, String tag, String msg,
			String detail, boolean consoleLog) {
	}

	public String getAdsPlatformType() {
		return this.adsPlatformType;
	}

	public String getAdsPlatformVersion() {
		return this.adsPlatformVersion;
	}

	public String getAndroidVersion() {
		return this.androidVersion;
	}

	public String getAppId() {
		return this.appId;
	}

	public String getApplicationId() {
		return this.applicationId;
	}

	public String getBoard() {
		return this.board;
	}

	public String getCarrierInfo() {
		return this.carrierInfo;
	}

	public String getClientGuid() {
		return this.clientGuid;
	}

	public String getConnectionType() {
		return this.connectionType;
	}

	public String getCountryCode() {
		return this.countryCode;
	}

	public String getDeviceId() {
		return this.deviceId;
	}

	public String getDeviceType() {
		return this.deviceType;
	}

	public int getDisplayHeight() {
		return this.displayHeight;
	}

	public int getDisplayWidth() {
		return this.displayWidth;
	}

	/**
	 * getHeight and getWidth return the same values as getDisplayHeight and getDisplayWidth.
	 */
	public int getHeight() {
		return this.displayHeight;
	}

	public String getLanguage() {
		return this.language;
	}

	public String getLatitude() {
		return this.latitude;
	}

	public String getLocale() {
		return this.locale;
	}

	public String getLongitude() {
		return this.longitude;
	}

	public String getModel() {
		return this.model;
	}

	public String getProduct() {
		return this.product;
	}

	public String getSDKVersion() {
		return "1.0.0";
	}

	public String getSdkVersion() {
		return this.sdkVersion;
	}

	public int getWidth() {
		return this.displayWidth;
	}

	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}

	public void setApplicationId(String appid) {
		this.appId = appid;
	}

	/**
	 * Each call refreshes connection type and, when permitted, location, then overwrites the four
	 * stats entries with the new values and the current time.
	 */
	public void updateSession() {
		updateConnectionType();
		if (this.locationEnabled) {
			updateLocation();
		}
		this.stats.put("c", System.currentTimeMillis());
		this.stats.put("d", this.latitude);
		this.stats.put("e", this.longitude);
		this.stats.put("g", this.connectionType);
	}

}
