package com.vellabex.ads.promote;

/**
 * Holds the preference key for the last time a promotion was shown.
 */
public class ConstHelper$AppPromote {

    public static final String LAST_SHOW_TIME = "Last Show";

    public ConstHelper$AppPromote(ConstHelper constHelper) {
    }

}
