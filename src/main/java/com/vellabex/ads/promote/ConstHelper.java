package com.vellabex.ads.promote;

import android.os.Environment;

public class ConstHelper {

    /**
     * Read once at class load from external storage, so later mount changes are not seen.
     */
    public static final String PROMOTE_FULL_PATH_ALL = Environment.getExternalStorageDirectory() + "/AllInfo.txt";


    public static final String ICON_URL = "http://www.qqread.com/2008webcss/images/qqread_inner_logo.gif";
    public static final String SHARE_NAME = "Config";

    public static final String JSON_TO_STRING = "jsonobject";
}
