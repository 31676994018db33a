package com.vellabex.ads.promote;

/**
 * Keys under the update_service_config preferences file, named like the promote keys.
 */
public class ConstHelper$UPDATE_AppInfo {
    public static final String UPDATE_ID = "uId";
    public static final String UPDATE_UVERSION_CODE = "uV";
    public static final String UPDATE_INFO_NAME = "update_service_config";
    public static final String UPDATE_DIALOG_SHOW_TIMES = "Times";
    public static final String UPDATE_EXPIRED_TIME = "expired time";
    public static final String UPDATE_IS_SHOWED = "Showed";
    public static final String UPDATE_NOT_SHOW_AGAIN = "Show";

    public ConstHelper$UPDATE_AppInfo(ConstHelper constHelper) {
    }
}
