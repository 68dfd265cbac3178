/*
 * Drives the app's config sync against a local AppServer and checks what it stores. Each test
 * starts its own server and points the app at it with ServerSetting. It then seeds the server's
 * effects reply, calls syncConfig, and polls stored preferences through waitFor until the
 * asynchronous sync lands. The first test then downloads a mask file that the stored catalog names
 * and compares the cached bytes. The second test expects a forced update instead of a catalog. The
 * server field is shared so that stopServer can shut down whichever server the test started.
 */
package app.effect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.companion.ConfigSyncManager;

import evvator.Vidofilm.SharedPreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import server.AppServer;
import server.ServerSetting;

/**
 * The effects catalog from the config sync: the device registers, the server's effects version
 * differs from the stored catalog's, so the catalog is fetched and stored; a mask file it names is
 * downloaded. An app too old for the catalog stores a forced update instead.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectsCatalogTest {

    private AppServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 400 times, each time running pending main-looper tasks and then sleeping 25 ms,
     * so it gives up after about 10 seconds. The final assertTrue fails the test if the condition
     * never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void syncStoresChangedCatalogAndItsMaskDownloads() throws Exception {
        server = AppServer.start();
        ServerSetting.pointAt(server);
        byte[] mask = {1, 2, 3, 4, 5};
        String url = server.addFile("mask_7.bin", mask);
        // The catalog names mask 7 by the URL the server just returned for the file. The third
        // argument is 0 here and 1000 in the other test, where the sync is expected to store a
        // forced update rather than the catalog.
        server.setEffects(4, "{\"version\":4,\"backgrounds\":[],\"filters\":[],\"masks\":[{\"id\":7,\"file\":\"" + url + "\"}]}", 0);

        ConfigSyncManager.getInstance().syncConfig(false);
        waitFor(() -> EffectsManager.getConfigVersion() == 4);
        assertEquals(4, SharedPreferencesManager.getDefaultInstance().getServerEffectsConfigVersion());
        assertEquals(url, SharedPreferencesManager.getDefaultInstance().getEffectsConfig().getMasks().get(0).getFile());

        // A one-element array lets the anonymous callback write the result. The -1 keeps the wait
        // below from passing before the callback runs, because onDownloaded echoes back the 7
        // passed as the position.
        int[] done = {-1};
        EffectsManager.getInstance().downloadFile(url, 7, new EffectsManager.DownloadCallback() {
            @Override
            public void onDownloaded(int position) {
                done[0] = position;
            }

            @Override
            public void onFailed(int position) {
            }
        });
        waitFor(() -> done[0] == 7);
        assertArrayEquals(mask, Files.readAllBytes(EffectsManager.getCacheFile(url).toPath()));
    }

    @Test
    public void appTooOldForCatalogStoresForcedUpdate() throws Exception {
        server = AppServer.start();
        ServerSetting.pointAt(server);
        server.setEffects(5, "{\"version\":5}", 1000);

        ConfigSyncManager.getInstance().syncConfig(false);
        waitFor(() -> SharedPreferencesManager.getDefaultInstance().getForceUpdateVersionCode() == ConfigSyncManager.getVersionCode() + 10);
        assertTrue(SharedPreferencesManager.getDefaultInstance().getForceUpdateEnable());
        // Config version 0 shows that the catalog from the server was not stored.
        assertEquals(0, EffectsManager.getConfigVersion());
    }
}
