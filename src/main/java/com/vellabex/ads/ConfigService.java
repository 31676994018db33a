/*
 * Turns alpha config JSON into an AlphaConfigSpec. AdConfig parses the JSON into its own static
 * fields, and parse then copies those fields into a new spec object. getCurrentTime gives the
 * current time of day as a decimal hour.
 */
package com.vellabex.ads;

import com.vellabex.ads.entity.AlphaConfigSpec;

import java.util.Calendar;

import org.json.JSONException;

/**
 * Turns the stored alpha config into the spec AdsView runs on.
 */
public class ConfigService {

	/**
	 * The hour of the day, with minutes as its fraction.
	 */
	static double getCurrentTime() {
		Calendar now = Calendar.getInstance();
		// Minutes become a fraction of an hour, so 14:30 gives 14.5 and 09:15 gives 9.25.
		return now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60.0;
	}

	/**
	 * The method is synchronized because AdConfig keeps the parsed values in static fields. Two
	 * parses at once could otherwise mix their values before the copy.
	 */
	public static synchronized AlphaConfigSpec parse(String json) throws JSONException {
		AdConfig.parseAdConfig(AdConfig.parseTimeConfig(json));
		AlphaConfigSpec spec = new AlphaConfigSpec();
		spec.requestInterval = AdConfig.requestInterval;
		spec.admobRate = AdConfig.admobRate;
		spec.qwRate = AdConfig.qwRate;
		spec.adfonicRate = AdConfig.adfonicRate;
		spec.mobclixRate = AdConfig.mobclixRate;
		spec.somaRate = AdConfig.somaRate;
		spec.adfonicClickRate = AdConfig.adfonicClickRate;
		// Ids and keywords are picked here, once per parse, so a spec keeps the same choices for
		// as long as it lives.
		spec.adMobPublisherId = AdConfig.admobPublisherInfos.getRandomString();
		spec.adMobKeyword = AdConfig.admobKeyWords.getRandomString();
		spec.adfonicPublisherId = AdConfig.adfonicPublisherInfos.getRandomString();
		spec.moblixApplicationId = AdConfig.mobclixPublisherInfos.getRandomString();
		spec.qwPublisherInfo = AdConfig.qwPublisherInfos.getRandomString();
		spec.somaPublisherInfo = AdConfig.somaPublisherInfos.getRandomString();
		return spec;
	}
}
