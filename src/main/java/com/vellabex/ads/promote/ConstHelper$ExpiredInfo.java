package com.vellabex.ads.promote;

/**
 * CONTEXT is HTML, so it must be rendered as markup, not plain text.
 */
public class ConstHelper$ExpiredInfo {

    public static final String TITLE = "Application Update";
    public static final String CONTEXT = "<font color=\"yellow\">This application is out of date.<br><br>Please press on the button below to be redirected to the market so you can download a new version.</font>";
    public static final String OK_BTNTXT = "Update Now";
    public static final String CANCEL_BTNTXT = "Exit";
    public static final String DOWNLOADURL = "market://search?q=pname:com.example.app";
    public static final String ICONURL = "";

    public ConstHelper$ExpiredInfo(ConstHelper constHelper) {
    }
}
