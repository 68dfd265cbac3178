/*
 * Robolectric tests of the Solrivia banner adapter as Google Mobile Ads' AdView drives it. Each
 * test first clears the process-wide SDK state, starts the local SdkServer with an HTML creative
 * holding a landing link, maps the unit "solrivia-banner-unit" to the adapter with a placement id,
 * and starts the ad SDKs as the app does; tearDown clears the state again and stops the server.
 * load() wires callbacks that record events into a shared list and the loaded ad or error into two
 * references. Because the SDK answers on the main looper, every check waits through
 * SolriviaAds.await instead of asserting at once.
 */
package com.solrivia.ads.adapter.googleads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.Mediation;
import com.solrivia.mobile.InitParams;
import com.solrivia.mobile.ads.SolriviaJsInterface;
import com.solrivia.mobile.bannerads.BannerView;
import com.google.gson.Gson;

import app.ads5.ConsentManager;
import app.ads7.NativeAdManager;
import evvator.Vidofilm.Models.AdConfig4;
import evvator.Vidofilm.Models.GdprConfig;
import evvator.Vidofilm.SharedPreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.telegram.ui.LaunchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.SdkServer;

/**
 * The LoadingWebView shadow is needed here because the creative is handed to a WebView with
 * loadDataWithBaseURL, and the tests read that data back through the shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SolriviaAds.LoadingWebView.class)
public class SolriviaBannerTest {
    private SdkServer server;
    /**
     * Filled by the event callback in call order; tests compare it to an exact list, so an extra
     * or repeated event fails them.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * JUnit makes a new instance for each test, so these start empty; at most one of loaded and
     * failed is expected to be set per load.
     */
    private final AtomicReference<BannerAd> loaded = new AtomicReference<>();
    private final AtomicReference<LoadAdError> failed = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // Reset comes before the server start so that a previous test's SDK instance, bundle mark
        // and stored ad config cannot bleed into this start.
        SolriviaAds.reset();
        server = SolriviaAds.startServer();
        server.setFill("<html><body><a href='https://advertiser.example/landing'>ad</a></body></html>", 1.5);
        Bundle parameters = new Bundle();
        parameters.putString("placement_id", "dialogs-banner");
        // The placement_id passed here reaches the bid request body; the first test checks for
        // "dialogs-banner" in the /sdk/bid body.
        Mediation.setGroup("solrivia-banner-unit", SolriviaAds.ADAPTER, parameters);
        // Must follow startServer, since the start reads the bundle and log URLs that startServer
        // points at the server.
        SolriviaAds.startFromApp();
    }

    @After
    public void tearDown() throws Exception {
        SolriviaAds.reset();
        server.stop();
    }

    /**
     * Builds the AdView on the given context and requests a 320x50 banner for the mapped unit; the
     * view is returned so a test can attach it or search it for the WebView.
     */
    private AdView load(android.content.Context context) {
        AdView adView = new AdView(context);
        adView.loadAd(new BannerAdRequest.Builder("solrivia-banner-unit", new AdSize(320, 50)).build(), new AdLoadCallback<BannerAd>() {
            @Override
            public void onAdLoaded(BannerAd ad) {
                // The event callback is set inside onAdLoaded, before the view is on screen, so
                // the impression can only arrive once the view is attached.
                ad.setAdEventCallback(new BannerAdEventCallback() {
                    @Override
                    public void onAdImpression() {
                        events.add("impression");
                    }

                    @Override
                    public void onAdClicked() {
                        events.add("click");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        events.add("closed");
                    }
                });
                loaded.set(ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                failed.set(error);
            }
        });
        return adView;
    }

    /** A Solrivia unit's banner bids through the bundle, shows its scene, and reports impression, click and close
     * (the creative's switchScene reaches the banner too). */
    @Test
    public void bannerLoadsShowsAndReportsItsEvents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdView adView = load(activity);
        // Waiting for either outcome lets a failed load end the wait, and the assertion then shows
        // the error's text.
        SolriviaAds.await(() -> loaded.get() != null || failed.get() != null);
        assertNull(String.valueOf(failed.get()), failed.get());
        assertEquals(SolriviaAds.ADAPTER, loaded.get().getResponseInfo().getAdapterClassName());
        assertTrue(SolriviaAds.received(server, "/sdk/bid", "dialogs-banner"));
        // The adapter-load event is posted asynchronously after the load callback, so it is
        // awaited rather than asserted.
        SolriviaAds.await(() -> SolriviaAds.received(server, "/sdk/event", "\"event\":\"adapter-load\""));
        // The adapter's BannerView is the AdView's first child; its WebView holds the creative.
        BannerView banner = (BannerView) adView.getChildAt(0);
        WebView webView = SolriviaAds.findWebView(banner);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("advertiser.example/landing"));

        activity.setContentView(adView);
        SolriviaAds.await(() -> events.contains("impression"));

        // A touch goes down on the WebView before the navigation, as on a device; the
        // WebViewClient's override then must report the click and start an activity with the
        // landing URL.
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://advertiser.example/landing");
        SolriviaAds.await(() -> events.contains("click"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("https://advertiser.example/landing", opened.getDataString());

        // The creative's bridge is registered on the WebView under "solriviaBridge";
        // switchScene(1) must post a scene-switch event with detail "1".
        SolriviaJsInterface bridge = (SolriviaJsInterface) shadowOf(webView).getJavascriptInterface("solriviaBridge");
        bridge.switchScene(1);
        SolriviaAds.await(() -> SolriviaAds.received(server, "/sdk/event", "\"event\":\"scene-switch\",\"detail\":\"1\""));
        bridge.close();
        SolriviaAds.await(() -> events.contains("closed"));
        assertEquals(List.of("impression", "click", "closed"), events);
    }

    /** The main screen's adaptive placement, mediated to Solrivia, loads its banner from the app's start (the app
     * makes its view on the application context; the SDK hands the adapter the activity on screen) and shows its scene. */
    @Test
    public void mainScreenAdaptivePlacementLoadsTheSolriviaBanner() {
        Bundle parameters = new Bundle();
        parameters.putString("placement_id", "main-banner");
        // The main screen's unit id is mapped to the Solrivia adapter with its own placement id,
        // which the bid body is checked for below.
        Mediation.setGroup("ca-app-pub-0000000000000000/33", SolriviaAds.ADAPTER, parameters);
        SharedPreferencesManager.getDefaultInstance().setInAppAdConfig(new Gson().fromJson("{\"native_units\":[{\"id\":33,\"type\":"
                + NativeAdManager.PlacementType.DialogAdaptive.ordinal() + ",\"ad_units\":\"ca-app-pub-0000000000000000/33\","
                + "\"request_timeout\":20000,\"request_show_period\":-1}]}", AdConfig4.class));
        SharedPreferencesManager.getGlobalInstance().setGdprConfig(new Gson().fromJson("{\"check_mode\":2}", GdprConfig.class));
        // Both managers keep state between tests, so they are reset before LaunchActivity starts
        // the app's ad flow with this config.
        ConsentManager.reset();
        NativeAdManager.reset();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        AtomicReference<AdView> banner = new AtomicReference<>();
        // compareAndSet stores the first sorted ad whose banner view holds a BannerView, which
        // ends the wait; its AdView is reused below.
        SolriviaAds.await(() -> NativeAdManager.getInstance().getSortedAds().stream().anyMatch(ad -> ad.getBannerView() != null
                && ad.getBannerView().getChildAt(0) instanceof BannerView && banner.compareAndSet(null, ad.getBannerView())));
        assertTrue(SolriviaAds.received(server, "/sdk/bid", "main-banner"));
        WebView webView = SolriviaAds.findWebView(banner.get());
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("advertiser.example/landing"));
    }

    /** A banner needs an Activity: another context fails the load with code 0 and no bid. */
    @Test
    public void bannerWithoutActivityFails() {
        // The application context is not an Activity, so the load must fail with code 0 and send
        // no bid (a null body part matches any /sdk/bid request).
        load(RuntimeEnvironment.getApplication());
        SolriviaAds.await(() -> failed.get() != null);
        assertTrue(failed.get().getMessage(), failed.get().getMessage().endsWith(" 0: Solrivia requires Activity context"));
        assertFalse(SolriviaAds.received(server, "/sdk/bid", null));
    }

    /** A bid without fill fails the banner's load with code 1 and the bundle's error. */
    @Test
    public void bannerWithoutFillFails() {
        // Clearing the fill makes the bid come back empty; the load must fail with code 1 and the
        // bundle's "no fill (204)" message.
        server.setFill(null, 0);
        load(Robolectric.buildActivity(Activity.class).setup().get());
        SolriviaAds.await(() -> failed.get() != null);
        assertTrue(failed.get().getMessage(), failed.get().getMessage().endsWith(" 1: no fill (204)"));
        assertNull(loaded.get());
    }
}
