/*
 * Checks ConfigService.parse, which turns a JSON array of time entries into an AlphaConfigSpec.
 * Each entry carries its per-network ad config as a quoted JSON string in ReturnInfo. The tests
 * assert which entry's interval and rates were taken, what defaults fill keys the config leaves
 * out, and that a config lacking required rates is refused.
 */
package com.vellabex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vellabex.ads.entity.AlphaConfigSpec;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

/**
 * How the stored alpha config becomes the banner's spec.
 */
public class ConfigServiceTest {
    /**
     * Rates for two networks only, so SomaRate and AdfonicRate fall back to their defaults. The
     * one publisher item packs publisher and site ids as "pub,site".
     */
    static final String AD = "{\"QWRate\":5,\"QWClickRate\":1,\"AdmobClickRate\":1,\"AdmobRate\":20,"
            + "\"AdfonicClickRate\":2.5,\"QWKeyWords\":[],\"QWPublisherInfos\":[\"pub,site\"],\"AdmobKeyWords\":[],"
            + "\"AdmobPublisherInfos\":[]}";

    /**
     * JSONObject.quote escapes the ad config so that it sits in ReturnInfo as a string, not as a
     * nested object.
     */
    private static String entry(double start, double end, int interval, String adConfig) {
        return "{\"RequestInterval\":" + interval + ",\"NightMode\":false,\"LongStartTime\":" + start
                + ",\"LongEndTime\":" + end + ",\"ReturnInfo\":" + JSONObject.quote(adConfig) + "}";
    }

    @Test
    public void theEntryCoveringNowGivesTheIntervalRatesAndIds() throws JSONException {
        // Only the middle entry spans 0 to 24, so its interval of 20 and the AD rates must win
        // over the zero-length entries on either side.
        AlphaConfigSpec spec = ConfigService.parse("[" + entry(0, 0, 10, "{}") + "," + entry(0, 24, 20, AD) + ","
                + entry(0, 0, 30, "{}") + "]");
        assertEquals(20, spec.requestInterval);
        assertEquals(20, spec.admobRate);
        assertEquals(5, spec.qwRate);
        assertEquals("optional networks have their defaults", 10, spec.somaRate);
        assertEquals(0, spec.adfonicRate);
        assertEquals(2.5f, spec.getAdfonicClickRate(), 0);
        // The single QWPublisherInfos item "pub,site" is split at the comma into a publisher id
        // and a site id.
        assertEquals("pub", spec.getQwPublisherId());
        assertEquals("site", spec.getQwSiteId());
        assertNull(spec.getAdMobPublisherId());
        assertNull(spec.getSOMASiteId());
    }

    @Test(expected = JSONException.class)
    public void aConfigWithoutTheAdMobRatesIsRefused() throws JSONException {
        ConfigService.parse("[" + entry(0, 24, 20, "{\"QWRate\":5,\"QWClickRate\":1}") + "]");
    }
}
