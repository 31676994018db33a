/*
 * Keeps the ad system's settings in static fields that are filled from two JSON strings.
 * parseTimeConfig picks the time-window entry that covers the current time and sets the request
 * interval, night mode, window bounds and return info. parseAdConfig sets each network's rate,
 * click rate, keyword collection and publisher collection. All fields are shared class-wide state,
 * written in place while parsing runs, so readers see whatever the latest call left behind.
 */
package com.vellabex.ads;

import com.vellabex.ads.util.StringCollection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all system configurations for the ad system.
 */
final class AdConfig {
	
	/**
	 * These five fields are written from each entry parseTimeConfig reads; when no entry covers
	 * the current time they keep the last entry's values.
	 */
	static int requestInterval;
	static boolean nightMode;
	static double longStartTime;
	static double longEndTime;
	static String returnInfo;
	/**
	 * Rates and click rates per network, set by parseAdConfig; the QW and Admob values come from
	 * required keys, while the others fall back to fixed defaults when their key is absent.
	 */
	static int qwRate;
	static int admobRate;
	static int adfonicRate;
	static int mobclixRate;
	static int somaRate;
	static float qwClickRate;
	static float admobClickRate;
	static float adfonicClickRate;
	static float mobclixClickRate;
	/**
	 * Every parseAdConfig call replaces each collection with a new object, so a reference kept
	 * from an earlier call still holds the old contents.
	 */
	static StringCollection qwKeyWords;
	static StringCollection admobKeyWords;
	static StringCollection adfonicKeyWords;
	static StringCollection mobclixKeyWords;
	static StringCollection qwPublisherInfos;
	static float mobclixFallbackClickRate;
	static StringCollection admobPublisherInfos;
	static StringCollection adfonicPublisherInfos;
	static StringCollection mobclixPublisherInfos;
	static StringCollection somaKeyWords;
	static StringCollection somaPublisherInfos;

	/**
	 * Reads the time based entries until one covers the current time and
	 * returns that entry's return info (or the last one read).
	 */
	static String parseTimeConfig(String json) throws JSONException {
		JSONArray array = new JSONArray(json);
		double now = ConfigService.getCurrentTime();
		int length = array.length();
		// Each pass overwrites the fields before it tests the window, so the chosen entry is the
		// first whose window holds now; with windows [0,6) and [6,24) and now 8, the first entry
		// is written and fails, then the second is written and ends the loop.
		for (int i = 0; i < length; i++) {
			JSONObject item = array.getJSONObject(i);
			requestInterval = item.getInt("RequestInterval");
			nightMode = item.getBoolean("NightMode");
			longStartTime = item.getDouble("LongStartTime");
			longEndTime = item.getDouble("LongEndTime");
			returnInfo = item.getString("ReturnInfo");
			// The start is inclusive and the end exclusive, so a time equal to one entry's end is
			// matched by the next entry.
			if (longStartTime <= now && now < longEndTime) {
				break;
			}
		}
		// For an empty array no field is written and the previous returnInfo is returned, which is
		// null until some call has read an entry.
		return returnInfo;
	}

	/**
	 * Parses the rates, keywords and publisher infos of every ad network.
	 */
	static void parseAdConfig(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		// getInt, getDouble and getJSONArray throw JSONException when a key is missing or not
		// convertible, while the opt calls return the given default or null; because fields are
		// assigned in order, a throw leaves the earlier fields updated and the later ones from the
		// previous call.
		qwRate = object.getInt("QWRate");
		qwClickRate = (float) object.getDouble("QWClickRate");
		admobClickRate = (float) object.getDouble("AdmobClickRate");
		admobRate = object.getInt("AdmobRate");
		adfonicRate = object.optInt("AdfonicRate", 0);
		adfonicClickRate = (float) object.optDouble("AdfonicClickRate", 1.5);
		somaRate = object.optInt("SomaRate", 10);
		mobclixFallbackClickRate = (float) object.optDouble("MobclixClickRate", 1.5);
		mobclixRate = object.optInt("MobclixRate", 10);
		mobclixClickRate = (float) object.optDouble("MobclixClickRate", 1.5);
		// All arrays are fetched before any collection is rebuilt, so a missing required array
		// throws before the old collections are replaced.
		JSONArray qwKeyWordArray = object.getJSONArray("QWKeyWords");
		JSONArray qwPublisherArray = object.getJSONArray("QWPublisherInfos");
		JSONArray admobKeyWordArray = object.getJSONArray("AdmobKeyWords");
		JSONArray admobPublisherArray = object.getJSONArray("AdmobPublisherInfos");
		JSONArray adfonicKeyWordArray = object.optJSONArray("AdfonicKeyWords");
		JSONArray adfonicPublisherArray = object.optJSONArray("AdfonicPublisherInfos");
		JSONArray somaKeyWordArray = object.optJSONArray("SomaKeyWords");
		JSONArray somaPublisherArray = object.optJSONArray("SomaPublisherInfos");
		object.optJSONArray("MojivaKeyWords");
		object.optJSONArray("MojivaPublisherInfos");
		JSONArray mobclixKeyWordArray = object.optJSONArray("MobclixKeyWords");
		JSONArray mobclixPublisherArray = object.optJSONArray("MobclixPublisherInfos");
		// Each collection is created first and filled only when its array exists, so an absent
		// optional array leaves an empty collection rather than null.
		admobKeyWords = new StringCollection();
		if (admobKeyWordArray != null) {
			for (int i = 0; i < admobKeyWordArray.length(); i++) {
				admobKeyWords.add(admobKeyWordArray.getString(i));
			}
		}
		admobPublisherInfos = new StringCollection();
		if (admobPublisherArray != null) {
			for (int i = 0; i < admobPublisherArray.length(); i++) {
				admobPublisherInfos.add(admobPublisherArray.getString(i));
			}
		}
		qwKeyWords = new StringCollection();
		if (qwKeyWordArray != null) {
			for (int i = 0; i < qwKeyWordArray.length(); i++) {
				qwKeyWords.add(qwKeyWordArray.getString(i));
			}
		}
		qwPublisherInfos = new StringCollection();
		if (qwPublisherArray != null) {
			for (int i = 0; i < qwPublisherArray.length(); i++) {
				qwPublisherInfos.add(qwPublisherArray.getString(i));
			}
		}
		adfonicKeyWords = new StringCollection();
		if (adfonicKeyWordArray != null) {
			for (int i = 0; i < adfonicKeyWordArray.length(); i++) {
				adfonicKeyWords.add(adfonicKeyWordArray.getString(i));
			}
		}
		adfonicPublisherInfos = new StringCollection();
		if (adfonicPublisherArray != null) {
			for (int i = 0; i < adfonicPublisherArray.length(); i++) {
				adfonicPublisherInfos.add(adfonicPublisherArray.getString(i));
			}
		}
		somaKeyWords = new StringCollection();
		if (somaKeyWordArray != null) {
			for (int i = 0; i < somaKeyWordArray.length(); i++) {
				somaKeyWords.add(somaKeyWordArray.getString(i));
			}
		}
		somaPublisherInfos = new StringCollection();
		if (somaPublisherArray != null) {
			for (int i = 0; i < somaPublisherArray.length(); i++) {
				somaPublisherInfos.add(somaPublisherArray.getString(i));
			}
		}
		mobclixKeyWords = new StringCollection();
		if (mobclixKeyWordArray != null) {
			for (int i = 0; i < mobclixKeyWordArray.length(); i++) {
				mobclixKeyWords.add(mobclixKeyWordArray.getString(i));
			}
		}
		mobclixPublisherInfos = new StringCollection();
		if (mobclixPublisherArray != null) {
			for (int i = 0; i < mobclixPublisherArray.length(); i++) {
				mobclixPublisherInfos.add(mobclixPublisherArray.getString(i));
			}
		}
	}

}
