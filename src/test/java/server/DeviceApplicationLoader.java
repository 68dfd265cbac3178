package server;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.telegram.messenger.ApplicationLoader;

/**
 * The app's Application as the tests start it (robolectric.properties): before the app starts, and
 * so before any test or the app's start touches Retrofit, Retrofit's platform is loaded as on a
 * device (ServerSetting), whichever test runs first. As the host starts the manifest's providers
 * before the Application (Robolectric does not), androidx.startup's provider is created first: it
 * starts ProcessLifecycleOwner.
 */
public class DeviceApplicationLoader extends ApplicationLoader {

    @Override
    public void onCreate() {
        try {
            ServerSetting.loadDevicePlatform();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.buildContentProvider(InitializationProvider.class).create("org.telegram.messenger.androidx-startup");
        super.onCreate();
    }
}
