/*
 * Extends AdSenseSpec with optional country, city and contents values that are sent as extra
 * request parameters; the setters return this so that calls can be chained.
 */
package com.vellabex.ads.view;

import android.content.Context;

import com.google.ads.AdSenseSpec;
import com.google.ads.AdSpec;

import java.util.ArrayList;
import java.util.List;

public class ExtendedAdSenseSpec extends AdSenseSpec {

	private String userCountry;
	private String userCity;
	private String contents;

	public ExtendedAdSenseSpec(String clientId) {
		super(clientId);
	}

	@Override
	public List generateParameters(Context context) {
		List params = super.generateParameters(context);

		// The additions go into a new copy, so the superclass's list is left untouched; each field
		// adds its parameter only when non-null, so country "us" with a null city adds just gl=us.
		List newparams = new ArrayList(params);

		if (userCountry != null) {
			AdSpec.Parameter country = new AdSpec.Parameter("gl", userCountry);
			newparams.add(country);
		}

		if (userCity != null) {
			AdSpec.Parameter city = new AdSpec.Parameter("gcs", userCity);
			newparams.add(city);
		}

		if (contents != null) {
			AdSpec.Parameter con = new AdSpec.Parameter("contents", contents);
			newparams.add(con);
		}

		return newparams;
	}

	public String getUserCity() {
		return userCity;
	}

	public String getUserCountry() {
		return userCountry;
	}

	public ExtendedAdSenseSpec setContents(String contents) {
		this.contents = contents;
		return this;
	}

	public ExtendedAdSenseSpec setUserCity(String userCity) {
		this.userCity = userCity;
		return this;
	}

	public ExtendedAdSenseSpec setUserCountry(String userCountry) {
		this.userCountry = userCountry;
		return this;
	}
}
