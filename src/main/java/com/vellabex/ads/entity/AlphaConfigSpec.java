/*
 * Holds the banner settings that ConfigService copies in and offers a getter per network. The QW
 * and SOMA info strings are split into a publisher id and a site id. The QW media type, placement,
 * display mode and animation are fixed constants rather than config values.
 */
package com.vellabex.ads.entity;

import com.qwapi.adclient.android.data.Ad.AnimationType;
import com.qwapi.adclient.android.requestparams.DisplayMode;
import com.qwapi.adclient.android.requestparams.MediaType;
import com.qwapi.adclient.android.requestparams.Placement;

/**
 * The banner config that AdsView runs on: the interval, each network's rate, and one publisher id
 * and keyword of each network, drawn at random from the configured ones.
 */
public class AlphaConfigSpec {
	/**
	 * Seconds between ads. AdsView multiplies it by 1000 and schedules refreshes only when it is
	 * positive.
	 */
	public int requestInterval;
	/**
	 * A percentage weight. AdsView gives whatever the five rates leave below 100 to Taltero.
	 */
	public int admobRate;
	public int qwRate;
	public int adfonicRate;
	public int mobclixRate;
	public int somaRate;
	/**
	 * isAdfonicClick reads only its sign, so any positive value turns clicks on.
	 */
	public float adfonicClickRate;
	public String adMobPublisherId;
	public String adMobKeyword;
	public String adfonicPublisherId;
	public String moblixApplicationId;
	/** "publisherId,siteId" */
	public String qwPublisherInfo;
	/** "publisherId,siteId" */
	public String somaPublisherInfo;

	/**
	 * Returns the field at that index of a comma-separated string, or null when info is null or
	 * has too few fields. For example, "12,34" gives 12 at index 0, 34 at index 1 and null at
	 * index 2.
	 */
	private static String part(String info, int index) {
		if (info == null) {
			return null;
		}
		String[] parts = info.split(",");
		return parts.length > index ? parts[index] : null;
	}

	public String getAdMobPublisherId() {
		return adMobPublisherId;
	}

	public String getAdMobKeyword() {
		return adMobKeyword;
	}

	public String getAdfonicPublisherId() {
		return adfonicPublisherId;
	}

	public boolean isAdfonicClick() {
		return adfonicClickRate > 0;
	}

	public float getAdfonicClickRate() {
		return adfonicClickRate;
	}

	public String getMoblixApplicationId() {
		return moblixApplicationId;
	}

	public String getQwPublisherId() {
		return part(qwPublisherInfo, 0);
	}

	public String getQwSiteId() {
		return part(qwPublisherInfo, 1);
	}

	public MediaType getQWMediaType() {
		return MediaType.banner;
	}

	public Placement getQwPlacement() {
		return Placement.bottom;
	}

	public DisplayMode getQWDisplayMode() {
		return DisplayMode.normal;
	}

	public AnimationType getQWAnimationType() {
		return AnimationType.slide;
	}

	public String getSOMAPublisherId() {
		return part(somaPublisherInfo, 0);
	}

	public String getSOMASiteId() {
		return part(somaPublisherInfo, 1);
	}
}
