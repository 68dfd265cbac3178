package server;

import org.telegram.messenger.ApplicationLoader;

/**
 * The app's Application as the tests start it (robolectric.properties): before the app starts, and
 * so before any test or the app's start touches Retrofit, Retrofit's platform is loaded as on a
 * device (ServerSetting), whichever test runs first.
 */
public class DeviceApplicationLoader extends ApplicationLoader {

    @Override
    public void onCreate() {
        try {
            ServerSetting.loadDevicePlatform();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
