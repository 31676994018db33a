package com.vellabex.ads.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main config: how long it holds, and the default ad.
 */
public class MainConfigSpec {
	public String mDefaultAdContent;
	/** seconds the config holds */
	public long mExpired;
	public boolean mIsOpenDefaultAd;
	public boolean mIsTestMode;
	public int mPolicyId;
	public int mPolicyVersion;
	public String mDefaultAdIcon;
	public String mDefaultAdImage;

	/**
	 * Fills a fresh spec and returns it; this instance is left unchanged.
	 */
	public MainConfigSpec parseMainConfig(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		// Keys missing from the JSON keep the defaults: empty content, 86400 s and the default ad
		// on. The remaining fields fall back to false, 0 or null.
		MainConfigSpec spec = new MainConfigSpec().getDeafultConfigSpec();
		spec.mDefaultAdContent = object.optString("DefaultAdContent", spec.mDefaultAdContent);
		spec.mExpired = object.optLong("Expired", spec.mExpired);
		spec.mIsOpenDefaultAd = object.optBoolean("IsOpenDefaultAd", spec.mIsOpenDefaultAd);
		spec.mIsTestMode = object.optBoolean("IsTestMode", false);
		spec.mPolicyId = object.optInt("PolicyId", 0);
		spec.mPolicyVersion = object.optInt("PolicyVersion", 0);
		spec.mDefaultAdIcon = object.optString("DefaultAdIcon", null);
		spec.mDefaultAdImage = object.optString("DefaultAdImage", null);
		return spec;
	}

	/**
	 * Sets and returns the defaults: a day, with the default ad on.
	 */
	public MainConfigSpec getDeafultConfigSpec() {
		mDefaultAdContent = "";
		// 86400 s is 24 h.
		mExpired = 86400;
		mIsOpenDefaultAd = true;
		return this;
	}
}
