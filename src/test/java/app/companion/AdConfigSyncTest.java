/*
 * Checks that a config sync against a local test server stores the server's in-app ad config when
 * its ad version is new. The test starts the server, points the app at it, and serves a version-3
 * config. It then triggers a sync and polls the stored preferences until a config with version 3
 * appears. Finally it reads back one field from each section of the config.
 */
package app.companion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import evvator.Vidofilm.Models.AdConfig4;
import evvator.Vidofilm.SharedPreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import server.AppServer;
import server.ServerSetting;

/**
 * The config sync stores the in-app ad config when the server's ad version differs from the
 * stored one, as the ad system reads it (units, placements, init and metrics settings).
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigSyncTest {

    /**
     * The server is assigned inside the test; stopServer calls stop on it with no null check, so
     * every test here must start one.
     */
    private AppServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 400 rounds, sleeping 25 ms each (about 10 s in all), and idles the main looper
     * every round; the final assert fails the test if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            // Robolectric's paused main looper runs posted work only when idled, so callbacks from
            // the sync would not run without this.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void changedAdVersionStoresTheAdConfig() throws Exception {
        server = AppServer.start();
        // This comes before the sync so the sync's request reaches this server.
        ServerSetting.pointAt(server);
        // The server's ad version and the JSON's own version field are both 3; the wait below
        // checks the stored version against that.
        server.setAdConfig(3, "{\"version\":3,\"send_metrics\":true,\"native_units\":[{\"id\":11,\"type\":0}],"
                + "\"interstitial_ad\":{\"show_count\":2,\"interstitials\":[{\"id\":5,\"ad_type\":0,\"ad_unit\":\"unit-5\"}]},"
                + "\"initialization_config\":{\"initialization_type\":2}}");

        // The stored value is polled for below rather than read straight after this call.
        ConfigSyncManager.getInstance().syncConfig(false);
        waitFor(() -> SharedPreferencesManager.getDefaultInstance().getInAppAdConfig() != null
                && SharedPreferencesManager.getDefaultInstance().getInAppAdConfig().getVersion() == 3);
        AdConfig4 config = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();        assertTrue(config.isSendMetrics());
        assertEquals(11, config.getNativeUnits().get(0).getId());
        assertEquals("unit-5", config.getInterstitialConfig().getInterstitials().get(0).getAdUnit());
        assertEquals(2, config.getInitConfig().getInitializationType());
    }
}
