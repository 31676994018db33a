package com.vellabex.ads.promote;

/**
 * Show-frequency codes are compared as strings, not numbers.
 */
public class ConstHelper$Frequency {
    public static final String EVERY_TIME = "0";
    public static final String EVERY_DAY = "1";
    public static final String LIMITED_NUM = "2";

    public ConstHelper$Frequency(ConstHelper constHelper) {
    }
}
