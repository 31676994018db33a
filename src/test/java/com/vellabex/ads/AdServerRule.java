package com.vellabex.ads;

import adserver.AdServer;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.junit.rules.TemporaryFolder;

/**
 * The stand-in ad server on 127.0.0.1:80, answering from a folder the test fills; also clears the
 * SDK's once-per-process flags so each test starts as a new process does.
 */
public class AdServerRule extends ExternalResource {
    public final TemporaryFolder folder = new TemporaryFolder();
    public AdServer server;

    @Override
    protected void before() throws Throwable {
        // The folder has to exist before the server is given it as its root.
        folder.create();
        server = new AdServer(folder.getRoot(), 80);
        server.start();
        // These static fields outlive a test, so each one is reset to the value a new process
        // starts with.
        reset(Class.forName("com.vellabex.ads.view.AdService"), "updateStarted", false);
        reset(Class.forName("com.vellabex.ads.view.AdService"), "updateThread", null);
        reset(Class.forName("com.vellabex.ads.util.ServicesHelper"), "started", false);
        reset(Class.forName("com.vellabex.ads.util.ServicesHelper"), "config", null);
    }

    @Override
    protected void after() {
        // The server is stopped before its folder is deleted.
        server.stop();
        folder.delete();
    }

    public static void reset(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // A null target means only static fields can be set; an instance field throws
        // NullPointerException. A Boolean value unboxes into a boolean field.
        field.set(null, value);
    }

    /** A device on Wi-Fi, with the phone-state permission its manifest asks for granted. */
    public static void wifi() {
        Context context = RuntimeEnvironment.getApplication();
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Gives getTypeName() the name a Wi-Fi connection reports on a device.
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(info);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** A config as the server encrypts it for this device. */
    public static String encrypted(String plain, long key) {
        // The result depends on this environment's device id as well as the key.
        return AdServer.encrypt(plain, key, new AlpDeviceContext(RuntimeEnvironment.getApplication()).getDeviceId());
    }

    /** Writes a file the server answers from. */
    public void file(String name, String text) throws IOException {
        File file = new File(folder.getRoot(), name);
        // Creates any folders named in the path, so names with subfolders work.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    /**
     * For content that is not text.
     */
    public void file(String name, byte[] bytes) throws IOException {
        File file = new File(folder.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }
}
