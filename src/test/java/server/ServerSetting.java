package server;

import app.network2.CryptoHelper;
import app.network2.NetworkClient;

import evvator.Vidofilm.SharedPreferencesManager;

/**
 * Points the app at the server stand-in through the stored base URL setting, sealed as the server
 * hands it out, and rebuilds the app's Retrofit on it.
 * On a device Retrofit hands call results to the main thread; it tells a device by the VM name,
 * which under Robolectric is the JVM's, so the tests' Application (DeviceApplicationLoader) first
 * loads Retrofit's platform here as on a device and results reach the main looper the tests idle.
 */
public final class ServerSetting {

    public static void pointAt(AppServer server) {
        SharedPreferencesManager.getDefaultInstance().setSValue(CryptoHelper.getInstance().encrypt(server.getUrl()));
        NetworkClient.reset();
        // an earlier test's session call whose answer went to that test's main looper (never run) would
        // leave the account's session waiting for it: this test's app starts the session anew
        try {
            java.lang.reflect.Field sessions = app.companion.ConfigManager.class.getDeclaredField("instances");
            sessions.setAccessible(true);
            java.util.Arrays.fill((Object[]) sessions.get(null), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A fresh install: the app holds its preference stores statically, so a test's app would see an
     * earlier test's values; they are opened anew on this test's (empty) preferences.
     */
    public static void freshInstall() throws ReflectiveOperationException {
        java.lang.reflect.Field global = SharedPreferencesManager.class.getDeclaredField("globalInstance");
        global.setAccessible(true);
        global.set(null, null);
        java.lang.reflect.Field accounts = SharedPreferencesManager.class.getDeclaredField("accountInstances");
        accounts.setAccessible(true);
        java.util.Arrays.fill((Object[]) accounts.get(null), null);
    }

    /** Called once, by the tests' Application, before anything touches Retrofit. */
    public static void loadDevicePlatform() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, ServerSetting.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
