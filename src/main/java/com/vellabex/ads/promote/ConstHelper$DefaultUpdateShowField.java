package com.vellabex.ads.promote;

/**
 * Text used for an update dialog; cancelling with "Exit" leaves the app.
 */
public class ConstHelper$DefaultUpdateShowField {
    public static final String ICONURL = "";
    public static final String TITLE = "Application Update";
    public static final String CONTEXT = "You have to update this App,Do you want to update application? Or exit App!";
    public static final String OK_BNTTXT = "Update";
    public static final String CANCEL_BNTTXT = "Exit";
    public static final String SHOW_AGAIN = "Do not ask me again!";
    public static final String DOWNLOADURL = "market://search?q=pname:com.AdsSDK";
    public static final boolean IS_SHOW_CHECKBOX = true;

    public ConstHelper$DefaultUpdateShowField(ConstHelper constHelper) {
    }
}
