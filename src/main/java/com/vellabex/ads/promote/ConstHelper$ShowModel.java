package com.vellabex.ads.promote;

/**
 * Show-mode codes are compared as strings, "0" for dialog and "1" for notification.
 */
public class ConstHelper$ShowModel {
    public static final String Dialog_MODEL = "0";
    public static final String Notification_MODEL = "1";

    public ConstHelper$ShowModel(ConstHelper constHelper) {
    }
}
