package com.vellabex.ads.promote;

/**
 * Text used for a promotion dialog when the config leaves a field out.
 */
public class ConstHelper$DefaultPromoteShowField {
    public static final String ICONURL = "";
    public static final String TITLE = "Application Promote";
    public static final String CONTEXT = "Do you want to Download application?";
    public static final String OK_BNTTXT = "OK";
    public static final String CANCEL_BNTTXT = "Do it later";
    public static final String SHOW_AGAIN = "Do not ask me again!";
    public static final String DOWNLOADURL = "market://search?q=pname:com.example.app";
    public static final boolean IS_SHOW_CHECKBOX = true;

    public ConstHelper$DefaultPromoteShowField(ConstHelper constHelper) {
    }
}
