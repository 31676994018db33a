package com.vellabex.ads.promote;

/**
 * Keys under the promote_service_config preferences file.
 */
public class ConstHelper$PromoteAppInfo {
    public static final String PROMOTE_ID = "pId";
    public static final String PROMOTE_PVERSION_CODE = "pV";
    public static final String PROMOTE_INFO_NAME = "promote_service_config";
    /**
     * These values equal the update keys, so they stay apart only because the file names differ.
     */
    public static final String PROMOTE_DIALOG_SHOW_TIMES = "Times";
    public static final String PROMOTE_EXPIRED_TIME = "expired time";
    public static final String PROMOTE_IS_SHOWED = "Showed";
    public static final String PROMOTE_NOT_SHOW_AGAIN = "Show";

    public ConstHelper$PromoteAppInfo(ConstHelper constHelper) {
    }
}
