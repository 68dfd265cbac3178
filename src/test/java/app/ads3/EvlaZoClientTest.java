/*
 * Drives the app's EvlaZo ad classes under Robolectric against one local AppServer, checking
 * results through the server's request log and opened report batches, the built views, started
 * intents and recorded analytics events. Each test first registers canned answers on the server,
 * keyed by path and sometimes by ad unit, then triggers a load or show and polls with waitFor
 * until the expected request, view or callback appears. startSdk runs the SDK start only once per
 * process, so every later test reuses the SDK state, stored preferences and report server left by
 * the first one. A test that overwrites client fields saves them and puts them back in a finally
 * block, so the tests after it still find a working server.
 */
package app.ads3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import ad.reporting.AdReportManager;
import ad.reporting.ReportQueue;
import ads.AppOpenAdController;
import ads.EvlaZoInitializer;
import ads.nativebanner.NativeAdRequestConfiguration;
import ads.nativebanner.NativeBannerAd2;
import ads.nativebanner.NativeBannerAdLoadListener;
import ads.InterstitialAd2;
import ads.NativeAdDialogCell;
import ads.view.AdInfoLayout;
import ads.view.BaseAdView;
import ads.view.NativeAdLayout;
import ads.ui.ClassicAdView;
import ads.view.NativeAdView3;
import ads.view.NativeCardAdView;
import ads4.InterstitialManager;

import app.ads.AppPreferences;
import app.ads5.ConsentManager;
import app.ads7.NativeAdManager;
import app.adsdk.EvlaZoSdkState;
import app.banner.BannerAd2;
import app.banner.BannerAdContainer;
import app.banner.BannerListener;
import app.banner.BannerLoader;
import app.banner.InlineAdaptiveSize;
import app.core.AppContext;
import app.error.AdError2;
import app.request.AdLoadError;

import com.evlazo.ads.model.AdEventListener;
import com.evlazo.ads.model.AdType;
import com.evlazo.ads.model.AppConfig;
import com.evlazo.ads.model.NativeAd2;
import com.evlazo.ads.fullscreenads.view.FullscreenAdActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import database.DatabaseHelper;

import evvator.Vidofilm.Models.AdConfig4;
import evvator.Vidofilm.Models.AdUnit;
import evvator.Vidofilm.Models.AdUnitConfig;
import evvator.Vidofilm.Models.GdprConfig;
import evvator.Vidofilm.SharedPreferencesManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.telegram.ui.LaunchActivity;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * The in-house EvlaZo client against its server replacement: the SDK starts once from the in-app ad
 * config and loads its three configs; every tracked event is a stored report, sent sealed in a
 * batch that the server opens, and a server that refuses the batch is left for the next fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class EvlaZoClientTest {

    // one server for the class: the client keeps its servers and the report key for the process
    private static AppServer server;
    /**
     * Server root plus "ads/evlazo/", used both as the SDK's base URL and as its single fallback
     * URL.
     */
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class because the client keeps the server URL it first learns for
        // the rest of the process.
        server = AppServer.start();
        base = server.getUrl() + "ads/evlazo/";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void dropAdConfig() {
        // later tests' app starts load no EvlaZo units
        SharedPreferencesManager.getDefaultInstance().setInAppAdConfig(null);
    }

    @Before
    public void enableAds() {
        // Ads are switched on in the global preferences before every test, because the ad loads
        // below expect ads to be enabled.
        SharedPreferencesManager.getGlobalInstance().setAdsEnabled(true);
        // a batch sent in an earlier test was answered on that test's main looper
        AdReportManager.getInstance().flushing = false;
    }

    /**
     * Bridges two clocks: network replies arrive on other threads in real time, while main-thread
     * posts and delayed runnables only run when the paused main looper is advanced.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A limit of 10000 ms of real time, checked before each round, so a condition that never
        // holds ends the loop instead of hanging the run.
        long end = System.currentTimeMillis() + 10000;
        // Each round sleeps 20 ms for background threads and then advances the looper by 100 ms,
        // so looper time runs about five times faster than the wall clock.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked once more after the loop, so a timeout fails the test here rather than at a
        // later, less clear assertion.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Counts recorded requests whose path begins with "/ads/evlazo/" plus the given part; because
     * this is a prefix match, query strings and longer paths count too, e.g.
     * requests("config/adconfig/") counts every adconfig fetch made since the server started.
     */
    private static long requests(String path) {
        return server.getRequests().stream().filter(r -> r.path.startsWith("/ads/evlazo/" + path)).count();
    }

    /** The SDK's stored config: its server (this machine) and the RSA key the server hands out. */
    private static String sdkConfig(String baseUrl, String fallbackUrl) throws Exception {
        // Built by hand as JSON so each test can choose its primary and fallback server; the
        // public key comes from the server, which can therefore open the sealed batches it
        // receives.
        return "{\"version\":2,\"base_url\":\"" + baseUrl + "\",\"fallback_urls\":[\"" + fallbackUrl + "\"],"
                + "\"logging_enabled\":true,\"flush_interval\":0,\"batch_size\":50,\"app_credentials\":{\"app_id\":\"evlazo-app\"},"
                + "\"cipher_config\":{\"public_key\":\"" + server.getReportKey() + "\"}}";
    }

    /** The app's start of the SDK (AppOpenManager's init): the in-app ad config names an EvlaZo unit and app id. */
    private static void startSdk() throws Exception {
        // The early return makes every test after the first reuse the running SDK, and the request
        // counts in sdkStartLoadsItsConfigsOnce stay at one for the whole class run.
        if (EvlaZoSdkState.isEnabled()) {
            return; // it starts once a process
        }
        // Answers are registered before initialize is called so the first config requests already
        // find them.
        server.putAdAnswer("evlazo/config/sdkconfig/", sdkConfig(base, base));
        // This answer also names the base URL, so the device-registration step points back at this
        // same server.
        server.putAdAnswer("evlazo/ad/mobile/", "{\"device_id\":\"device-7\",\"base_url\":\"" + base + "\"}");
        // The 3000 ms minimum close time set here is read back in sdkStartLoadsItsConfigsOnce and
        // is what holds back the back key in the app-open test.
        server.putAdAnswer("evlazo/config/adconfig/", "{\"version\":4,\"min_close_time\":3000}");
        server.putAdAnswer("evlazo/v1/log/secure", "{}");
        // A stored config with a base URL gives the first config load a server to ask;
        // configLoadWithoutAStoredServerFailsAndLeavesNoWaiter shows that the load fails when no
        // server is stored.
        AppPreferences.getInstance().saveSdkConfig(new Gson().fromJson("{\"base_url\":\"" + base + "\"}", AppConfig.class));
        // The network number is the enum constant's ordinal, so the JSON keeps matching if the
        // constants of AdNetwork are reordered.
        SharedPreferencesManager.getDefaultInstance().setInAppAdConfig(new Gson().fromJson(
                "{\"ad_data\":{\"ab_app_id\":\"evlazo-app\"},\"interstitial_ad\":{\"interstitials\":[{\"id\":1,\"ad_type\":"
                        + ads4.InterstitialManager.AdNetwork.EvlaZo.ordinal() + ",\"ad_unit\":\"unit-1\"}]}}", AdConfig4.class));
        EvlaZoInitializer.initialize();
        waitFor(EvlaZoSdkState::isEnabled);
    }

    @Test
    public void sdkStartLoadsItsConfigsOnce() throws Exception {
        startSdk();
        assertEquals("device-7", AppPreferences.getInstance().getDeviceId());
        assertEquals(3000, AppPreferences.getInstance().getAdConfig().getMinCloseTime());

        // A second start after a successful one, with the looper drained, must not fetch any of
        // the three configs again.
        EvlaZoInitializer.initialize();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, requests("config/sdkconfig/"));
        assertEquals(1, requests("ad/mobile/"));
        assertEquals(1, requests("config/adconfig/"));
    }

    @Test
    public void configLoadWithoutAStoredServerFailsAndLeavesNoWaiter() throws Exception {
        startSdk();
        AdManager client = AdManager.getInstance();
        AppConfig storedConfig = AppPreferences.getInstance().getSdkConfig();
        // The stored config, fetch time, base URL and Retrofit instance are all captured so the
        // finally block can restore the client for the later tests that share it.
        Long storedTime = AppPreferences.getInstance().lastGetSdkConfigTime;
        String storedBaseUrl = client.baseUrl;
        retrofit2.Retrofit storedRetrofit = client.retrofit;
        // as on a first start: no SDK config stored, so there is no server to ask
        AppPreferences.getInstance().saveSdkConfig(new AppConfig());
        // Reset to zero as on a first start, matching the empty config stored just above.
        AppPreferences.getInstance().lastGetSdkConfigTime = 0L;
        client.baseUrl = null;
        client.retrofit = null;
        try {
            boolean[] failed = {false};
            client.loadConfig(new AdEventListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailed(AdError2 adError) {
                    failed[0] = true;
                }
            });
            // Read right after loadConfig without waiting, so the failure has to reach the
            // listener before loadConfig returns.
            assertTrue(failed[0]);
            // A failed load must also remove its listener, so no caller is left waiting for a
            // config that will never come.
            assertTrue(client.sdkConfigCallbacks.isEmpty());
        } finally {
            AppPreferences.getInstance().saveSdkConfig(storedConfig);
            AppPreferences.getInstance().lastGetSdkConfigTime = storedTime;
            client.baseUrl = storedBaseUrl;
            client.retrofit = storedRetrofit;
        }
    }

    @Test
    public void reportsGoSealedToTheNextServerWhenOneRefuses() throws Exception {
        // Nothing is registered under "ads/down/", so the server refuses the first attempt and the
        // client has to move on to the fallback, base.
        String down = server.getUrl() + "ads/down/";
        server.putAdAnswer("evlazo/v1/log/secure", "{}");
        AppPreferences.getInstance().saveSdkConfig(new Gson().fromJson(sdkConfig(down, base), AppConfig.class));
        // as on a new SDK config, the report server is chosen again from its list
        AdReportManager.baseUrl = null;
        // Both the static URL and the Retrofit instance are cleared; keeping either one would send
        // the batch straight to the old server.
        AdReportManager.getInstance().retrofit = null;
        // AppContext is initialised again with the test application so the report code works in
        // this test's context.
        AppContext.init(RuntimeEnvironment.getApplication(), null, null);

        AdReportManager.getInstance().trackSdkSuccess(AdType.Banner, "unit-42");
        // Waits until the server has opened a batch that contains this unit's report, which proves
        // the batch reached the fallback and could be unsealed.
        waitFor(() -> server.getAdReports().stream().anyMatch(batch -> batch.contains("\"ad_unit_id\":\"unit-42\"")));
        // The refused request to the down server must appear in the log as well, showing the
        // fallback was used only after it.
        assertTrue(server.getRequests().stream().anyMatch(r -> r.path.startsWith("/ads/down/v1/log/secure")));
        // After delivery the in-memory queue has to drain, and the query on the "repots" table
        // confirms that no stored reports remain either.
        waitFor(() -> ReportQueue.getInstance().reports.isEmpty());
        assertEquals(0, DatabaseHelper.getInstance().getReadableDatabase().rawQuery("SELECT * FROM repots", null).getCount());
    }

    @Test
    public void interstitialShowsFullScreenCountsDownAndSkipsToTheOverlay() throws Exception {
        startSdk();
        // The answer is keyed by unit "unit-i"; expire_time lies one hour (3600000 ms) ahead, so
        // the ad is still valid when it is shown.
        server.putAdAnswer("evlazo/ad/fetch/mobile/interstitial/", "unit-i", "{\"ad_id\":\"ev-1\",\"ad_unit_id\":\"unit-i\",\"title\":\"EvlaZo offer\","
                + "\"action_button\":\"Open\",\"type\":1,\"variation\":1,\"countdown_time\":2000,\"skip_type\":2,\"overlay_variation\":1,"
                + "\"intent_url\":\"https://example.org/evlazo\",\"expire_time\":" + (System.currentTimeMillis() + 3600000) + "}");
        InterstitialAd2 interstitial = new InterstitialAd2(new Gson().fromJson("{\"id\":8,\"ad_unit\":\"unit-i\"}", AdUnit.class));
        interstitial.loadAd(() -> { });
        waitFor(interstitial::isLoaded);

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(interstitial.show(InterstitialManager.Placement.Menu, launch, () -> { }));
        // Robolectric records started activities instead of launching them, so the full-screen
        // activity is built by hand from the recorded intent.
        Intent shown = shadowOf(launch).getNextStartedActivity();
        // The adType extra must be 1 here, the same value as the type field in the server's
        // answer.
        assertEquals(1, shown.getIntExtra("adType", -1));
        ActivityController<FullscreenAdActivity> screen = Robolectric.buildActivity(FullscreenAdActivity.class, shown).setup();
        FullscreenAdActivity activity = screen.get();
        assertTrue(activity.adView.adView instanceof NativeAdLayout);
        assertTrue(analytics("ABInterstitialAdShown"));

        // the close button shows once the countdown is over; the skip then shows the overlay
        BaseAdView adView = activity.adView.adView;
        assertEquals(View.GONE, adView.closeButton.getVisibility());
        // Three seconds of looper time is more than the 2000 ms countdown_time, so the countdown
        // has finished and the close button is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, adView.closeButton.getVisibility());
        adView.closeButton.performClick();
        // With skip_type 2 and an overlay variation set, the click on close replaces the layout
        // with the overlay view instead of closing the screen.
        assertTrue(activity.adView.adView instanceof NativeAdView3);

        screen.pause().stop().destroy();
        // Once its screen is destroyed the shown interstitial no longer counts as loaded, so it
        // cannot be shown a second time.
        assertFalse(interstitial.isLoaded());
    }

    @Test
    public void bannerShowsItsVariationAndSendsImpressionAndClick() throws Exception {
        startSdk();
        // putAdAnswer returns the URL of each answer, and those URLs are placed in the ad so the
        // impression and the click come back to this server.
        String impression = server.putAdAnswer("evlazo/impression/b1", "{}");
        String click = server.putAdAnswer("evlazo/click/b1", "{}");
        server.putAdAnswer("evlazo/ad/fetch/mobile/banner/", "unit-b", "{\"ad_id\":\"b1\",\"ad_unit_id\":\"unit-b\",\"title\":\"Banner ad\","
                + "\"brand\":\"Brand\",\"action_button\":\"Get\",\"type\":4,\"variation\":2,\"banner_width\":320,\"banner_height\":50,"
                + "\"impression_url\":\"" + impression + "\",\"tracking_urls\":\"" + click + "\",\"package_name\":\"org.example.app\","
                + "\"intent_url\":\"https://example.org/banner\",\"expire_time\":" + (System.currentTimeMillis() + 3600000) + "}");
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        BannerLoader banner = new BannerLoader(launch);
        // The loader is added to the activity's content so the banner view is attached to a window
        // while the test runs.
        launch.addContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        banner.loadAd(new BannerAd2.Builder("unit-b", InlineAdaptiveSize.createInlineAdaptive(launch, 320, 50)).build());
        waitFor(() -> banner.getChildCount() == 1);
        assertTrue(banner.getChildAt(0) instanceof ClassicAdView);
        // The impression request must carry an impression_time query parameter; the prefix match
        // also checks that the request went to this ad's path.
        waitFor(() -> server.getRequests().stream().anyMatch(r -> r.path.startsWith("/ads/evlazo/impression/b1?impression_time=")));

        ArrayList<View> action = new ArrayList<>();
        // Finds the call-to-action view by its "Get" text, whatever variation 2 lays out around
        // it.
        banner.findViewsWithText(action, "Get", View.FIND_VIEWS_WITH_TEXT);
        action.get(0).performClick();
        waitFor(() -> server.getRequests().stream().anyMatch(r -> r.path.startsWith("/ads/evlazo/click/b1?click_time=")));
    }

    /** A banner whose single-line brand, action or promotional text holds a line break is still built:
     * each of the three variations shrinks its texts to fit and stops. */
    @Test
    public void bannerWithALineBreakInItsSingleLineTextsIsBuilt() throws Exception {
        startSdk();
        for (int variation = 1; variation <= 3; variation++) {
            NativeAd2 ad = new Gson().fromJson("{\"ad_id\":\"b2\",\"brand\":\"Brand\\nName\","
                    + "\"action_button\":\"Get\\nit\",\"promotional_text\":\"Now\\nfree\",\"variation\":" + variation + ","
                    + "\"banner_width\":320,\"banner_height\":50}", NativeAd2.class);
            AtomicReference<ads.ui.BaseAdView> built = new AtomicReference<>();
            // Each variation is built on its own thread so a build that never ends cannot block
            // the test thread.
            Thread build = new Thread(() -> built.set(BannerAdContainer.createBannerView(new BannerLoader(RuntimeEnvironment.getApplication()), ad)));
            // The thread is a daemon so that a stuck build does not keep the JVM alive after the
            // run.
            build.setDaemon(true);
            build.start();
            build.join(10000);
            // A thread still alive after the 10 s join means the build did not finish for that
            // variation.
            assertFalse("variation " + variation, build.isAlive());
            assertTrue("variation " + variation, built.get() != null);
        }
    }

    @Test
    public void bannerTooNarrowOrRefusedReachesTheListenerAsErrors() throws Exception {
        startSdk();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        BannerLoader banner = new BannerLoader(launch);
        ArrayList<Integer> errors = new ArrayList<>();
        banner.setBannerAdEventListener(new BannerListener() {
            public void onAdImpression() { }
            public void onAdClicked() { }
            public void onLeaveApplication() { }
            public void onAdClosed() { }
            public void onAdFailedToLoad(AdLoadError error) {
                errors.add(error.getCode());
            }
            public void onAdLoaded() { }
        });
        // The fetch count taken before the loads shows whether the narrow request ever reached the
        // server.
        long fetches = requests("ad/fetch/mobile/banner/");

        // A width of 300 is narrower than the 320 used by the other banners; the error 1008
        // arrives and the fetch count is unchanged, so the request is turned down before any fetch
        // is made.
        banner.loadAd(new BannerAd2.Builder("unit-narrow", InlineAdaptiveSize.createInlineAdaptive(launch, 300, 50)).build());
        waitFor(() -> errors.contains(1008));
        assertEquals(fetches, requests("ad/fetch/mobile/banner/"));

        // a unit the server has no ad for: its fetch is refused (404)
        banner.loadAd(new BannerAd2.Builder("unit-none", InlineAdaptiveSize.createInlineAdaptive(launch, 320, 50)).build());
        waitFor(() -> errors.contains(1003));
        // A refused fetch must leave the loader without any child view.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void appOpenAdClosesOnBackOnlyAfterTheMinimumTime() throws Exception {
        startSdk();
        server.putAdAnswer("evlazo/ad/fetch/mobile/appopen/", "unit-o", "{\"ad_id\":\"ev-2\",\"ad_unit_id\":\"unit-o\",\"title\":\"Open ad\","
                + "\"action_button\":\"Open\",\"type\":3,\"variation\":2,\"expire_time\":" + (System.currentTimeMillis() + 3600000) + "}");
        AppOpenAdController controller = new AppOpenAdController(new Gson().fromJson("{\"id\":9,\"ad_unit\":\"unit-o\"}", AdUnitConfig.class), null);
        controller.load(() -> { });
        waitFor(controller::isReady);

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(controller.show(launch));
        Intent shown = shadowOf(launch).getNextStartedActivity();
        // The intent's adType extra is 3 for the app-open ad, matching the type in the answer
        // above.
        assertEquals(3, shown.getIntExtra("adType", -1));
        ActivityController<FullscreenAdActivity> screen = Robolectric.buildActivity(FullscreenAdActivity.class, shown).setup();
        assertTrue(screen.get().adView.adView instanceof NativeCardAdView);
        // Besides the card, the full-screen view holds an AdInfoLayout as its first child.
        assertTrue(screen.get().adView.getChildAt(0) instanceof AdInfoLayout);
        assertTrue(analytics("ABAppOpenAdShown"));

        // the ad config's minimum close time (3000 ms) holds back the back key
        screen.get().onBackPressed();
        assertFalse(screen.get().isFinishing());
        // A real sleep of the full 3000 ms, not looper time, passes before the second back press
        // is expected to close the screen.
        Thread.sleep(3000);
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        // Like the interstitial, the controller is no longer ready after its screen is destroyed.
        assertFalse(controller.isReady());
    }

    @Test
    public void nativeBannersOfTwoUnitsLoadTheirOwnTexts() throws Exception {
        startSdk();
        // A concurrent map, since the load callbacks and the waiting test thread both use it.
        java.util.Map<String, NativeBannerAd2> loaded = new java.util.concurrent.ConcurrentHashMap<>();
        for (String unit : new String[]{"unit-nb", "unit-nb2"}) {
            // Each unit gets its own answer with texts that contain the unit name, so a mix-up
            // between the two loads shows up as a wrong text.
            server.putAdAnswer("evlazo/ad/fetch/mobile/mininative/", unit, "{\"ad_id\":\"" + unit + "-ad\",\"ad_unit_id\":\"" + unit + "\",\"title\":\"Ad of " + unit
                    + "\",\"brand\":\"Maker\",\"cta\":\"Try " + unit + "\",\"type\":5,\"expire_time\":" + (System.currentTimeMillis() + 3600000) + "}");
            NativeBannerAd2.load(RuntimeEnvironment.getApplication(), new NativeAdRequestConfiguration.RequestConfigBuilder(unit).build(),
                    new NativeBannerAdLoadListener() {
                        public void onAdLoaded(NativeBannerAd2 ad) {
                            loaded.put(unit, ad);
                        }

                        public void onAdFailed(AdLoadError error) {
                        }
                    });
        }
        waitFor(() -> loaded.size() == 2);
        assertEquals("Ad of unit-nb", loaded.get("unit-nb").getTitle());
        // The server's cta field is read back through getCallToAction.
        assertEquals("Try unit-nb", loaded.get("unit-nb").getCallToAction());
        assertEquals("Ad of unit-nb2", loaded.get("unit-nb2").getTitle());
        assertEquals("Try unit-nb2", loaded.get("unit-nb2").getCallToAction());
    }

    /** The main screen's EvlaZo dialog native placement loads its native banner into its row (NativeAdDialogCell),
     * which shows its texts and sends its impression. */
    @Test
    public void dialogNativeRowShowsItsTextsAndSendsItsImpression() throws Exception {
        startSdk();
        String impression = server.putAdAnswer("evlazo/impression/nb-1", "{}");
        server.putAdAnswer("evlazo/ad/fetch/mobile/mininative/", "unit-dn", "{\"ad_id\":\"nb-1\",\"ad_unit_id\":\"unit-dn\",\"title\":\"Small ad of the day\","
                + "\"brand\":\"Maker\",\"cta\":\"Try it today\",\"type\":5,\"impression_url\":\"" + impression + "\","
                + "\"expire_time\":" + (System.currentTimeMillis() + 3600000) + "}");
        // The in-app config now lists only the dialog native placement, whose type number is the
        // ordinal of the enum constant.
        SharedPreferencesManager.getDefaultInstance().setInAppAdConfig(new Gson().fromJson("{\"ad_data\":{\"ab_app_id\":\"evlazo-app\"},"
                + "\"native_units\":[{\"id\":16,\"type\":" + NativeAdManager.PlacementType.EvlaZoDialogNative.ordinal()
                + ",\"ad_units\":\"unit-dn\",\"request_timeout\":20000,\"request_show_period\":-1}]}", AdConfig4.class));
        SharedPreferencesManager.getGlobalInstance().setGdprConfig(new Gson().fromJson("{\"check_mode\":2}", GdprConfig.class));
        ConsentManager.reset();
        // Both managers are reset before the activity is built, so this launch starts them again
        // under the configs stored just above.
        NativeAdManager.reset();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        ArrayList<View> title = new ArrayList<>();
        waitFor(() -> {
            // findViewsWithText appends its matches to the list, so the list stays non-empty once
            // the title has been found in any round.
            LaunchActivity.getLastFragment().getFragmentView().findViewsWithText(title, "Small ad of the day", View.FIND_VIEWS_WITH_TEXT);
            return !title.isEmpty();
        });
        // The title text sits two levels below the row, so its grandparent must be the dialog
        // cell.
        assertTrue(title.get(0).getParent().getParent() instanceof NativeAdDialogCell);
        waitFor(() -> server.getRequests().stream().anyMatch(r -> r.path.startsWith("/ads/evlazo/impression/nb-1")));
    }

    /**
     * Scans the events recorded by the analytics instance; the first element of each recorded
     * event is its name.
     */
    private static boolean analytics(String event) {
        return FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events.stream().anyMatch(e -> e[0].equals(event));
    }
}
