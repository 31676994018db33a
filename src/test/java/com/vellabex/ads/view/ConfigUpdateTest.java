/*
 * Runs AdService against files served through AdServerRule and checks what it stores. The service
 * reads a key and flags from server.properties and fetches each config JSON. It stores each config
 * encrypted with a key, in the default preferences or in the update and promote files, and
 * downloads the images the main config names. A stored config that hasn't expired means no request
 * at all. A config marked for another device leaves preferences untouched, so the next start tries
 * again.
 */
package com.vellabex.ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vellabex.ads.AdServerRule;
import com.vellabex.ads.AlpDeviceContext;
import com.vellabex.ads.AlpSecurityUtil;
import com.vellabex.ads.AlpSharedContext;
import com.vellabex.ads.PreferencesHelper;
import com.vellabex.ads.util.FileHelper;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * AdService's config update against the stand-in ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigUpdateTest {
    /**
     * Expired is in seconds: the test expects the stored "expired" to be at least the start time
     * plus 3600 * 1000 ms. The image URLs name files the rule serves under images/.
     */
    static final String MAIN = "{\"DefaultAdContent\":\"com.example.game\",\"Expired\":3600,\"IsOpenDefaultAd\":true,"
            + "\"PolicyId\":7,\"PolicyVersion\":2,\"DefaultAdIcon\":\"http://dev.adconfig.example/images/icon.png\","
            + "\"DefaultAdImage\":\"http://dev.adconfig.example/images/banner.png\"}";

    @Rule
    public AdServerRule ads = new AdServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts AdService as Android does and waits for its update to end. */
    static AdService runService() throws Exception {
        AdService service = Robolectric.buildService(AdService.class, new Intent()).create().startCommand(0, 1).get();
        Field thread = AdService.class.getDeclaredField("updateThread");
        thread.setAccessible(true);
        if (thread.get(null) != null) {
            ((Thread) thread.get(null)).join(20000);
        }
        return service;
    }

    private String decrypt(String data, long key) {
        // Decrypts with a stored key and this device's id, as the stored configs are read back.
        return AlpSecurityUtil.decrypt(data, key, new AlpDeviceContext(context).getDeviceId());
    }

    @Test
    public void fetchesDecryptsAndStoresTheConfigAndItsImages() throws Exception {
        // server.properties gives the main key and the flag that is saved as record_result.
        ads.file("server.properties", "key=123456789\nrecordResult=true\n");
        ads.file("main_config.json", MAIN);
        ads.file("alpha_config.json", "[{\"RequestInterval\":30}]");
        ads.file("update_config.json", "[{\"Id\":1}]");
        ads.file("promotion_config.json", "[{\"Id\":2}]");
        ads.file("about_config.json", "{\"ID\":3}");
        ads.file("full_config.json", "{\"Title\":\"Full\"}");
        ads.file("images/icon.png", new byte[] { 1, 2, 3 });
        ads.file("images/banner.png", new byte[] { 4, 5 });
        long before = System.currentTimeMillis();

        AdService service = runService();

        SharedPreferences sp = PreferencesHelper.getPreferences(context);
        assertTrue(sp.getLong("expired", 0) >= before + 3600 * 1000L);
        assertEquals("com.example.game", sp.getString("defaultAdContent", null));
        assertTrue(sp.getBoolean("isShowDefaultAd", false));
        assertEquals(7, sp.getInt("policyId", 0));
        assertEquals(2, sp.getInt("policyVersion", 0));
        // The icon URL is reduced to its file name, which is also the name the image is saved
        // under.
        assertEquals("icon.png", sp.getString("defaultAdIcon", null));
        assertTrue(sp.getBoolean("record_result", false));
        assertEquals(new AlpSharedContext(context).getClientGuid(), sp.getString("client_guid", null));
        long key = sp.getLong("key", 0);
        assertEquals(123456789L, key);
        assertEquals(MAIN, decrypt(sp.getString("main_config", null), key));
        // Each sub-config is stored beside its own key.
        assertEquals("[{\"RequestInterval\":30}]", decrypt(sp.getString("alpha_config", null), sp.getLong("alpha_key", 0)));
        assertEquals("{\"ID\":3}", decrypt(sp.getString("about_config", null), sp.getLong("about_key", 0)));
        assertEquals("{\"Title\":\"Full\"}", decrypt(sp.getString("full_config", null), sp.getLong("full_key", 0)));
        SharedPreferences update = PreferencesHelper.getPreferences(context, "update_service_config");
        assertEquals("[{\"Id\":1}]", decrypt(update.getString("update_config", null), update.getLong("update_key", 0)));
        SharedPreferences promote = PreferencesHelper.getPreferences(context, "promote_service_config");
        assertEquals("[{\"Id\":2}]",
                decrypt(promote.getString("promotion_config", null), promote.getLong("promote_key", 0)));
        assertTrue(FileHelper.isFileExist("icon.png"));
        assertTrue(FileHelper.isFileExist("banner.png"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void anUnexpiredConfigIsNotFetchedAgain() throws Exception {
        PreferencesHelper.getPreferences(context).edit().putLong("expired", System.currentTimeMillis() + 60000).commit();
        AdService service = runService();
        // The unexpired config means no request reached the server.
        assertEquals(0, ads.server.requests);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aConfigMadeForAnotherDeviceIsNotTaken() throws Exception {
        // forDevice names a device other than this one.
        ads.file("server.properties", "key=42\nrecordResult=false\nforDevice=another-device\n");
        ads.file("main_config.json", MAIN);
        runService();
        SharedPreferences sp = PreferencesHelper.getPreferences(context);
        // Only the first request was made, because the device check stopped the rest.
        assertEquals(1, ads.server.requests);
        assertEquals("the update is tried again on the next start", 0, sp.getLong("expired", 0));
        assertFalse(sp.contains("defaultAdContent"));
        // The test expects decrypt to give null, as no main_config was stored.
        assertNull(decrypt(sp.getString("main_config", null), sp.getLong("key", 0)));
        assertFalse(FileHelper.isFileExist("icon.png"));
    }
}
