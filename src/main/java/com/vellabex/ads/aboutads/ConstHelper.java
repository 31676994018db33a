/*
 * Holds the JSON keys of the about-ads config, the preference file names and keys under which
 * AboutShow saves id and version, and the market URI used when an entry has none.
 */
package com.vellabex.ads.aboutads;

public class ConstHelper {

	/**
	 * Used by parseConfig when MarketUrl is absent, and by the gallery click when the stored URI
	 * is empty.
	 */
	public static final String DEFAULT_MARKET_URI = "market://search?q=pname:com.example.app";
	
    public class JsonField {

        public static final String ABOUT_ADS = "AboutAds";

        public static final String IMAGE_URL = "ImageUrl";

        public static final String CONTENT = "Content";

        public static final String TITLE = "Title";
        
        public static final String MARKET_URL = "MarketUrl";

        public static final String ABOUT_ID = "ID";
        
        public static final String ABOUT_VERSION = "VersionCode";
    }

    public class AAConfigInfo {

        public static final String UPDATE_CONFIG_NAME = "update_service_config";

        public static final String PROMOTE_CONFIG_NAME = "promote_service_config";

        public static final String ABOUT_ADS_ID = "aid";

        public static final String ABOUT_ADS_VERSION = "aV";
    }

}
