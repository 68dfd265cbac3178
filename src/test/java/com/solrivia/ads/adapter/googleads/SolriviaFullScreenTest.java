/*
 * Robolectric tests of the Solrivia interstitial and rewarded adapters as Google Mobile Ads loads
 * and shows them. setUp clears SDK state, starts the SdkServer with a full-screen creative, maps
 * an interstitial and a rewarded unit to the adapter with the same placement id, starts the ad
 * SDKs as the app does, and builds the Activity the ads show from. A show records a started
 * InterstitialAdActivity intent on that Activity; showActivity turns the intent into a running
 * activity, and close() advances the main looper and destroys it before the "closed" event is
 * awaited. Events from every ad land in one list whose order each test asserts.
 */
package com.solrivia.ads.adapter.googleads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.Mediation;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback;
import com.solrivia.mobile.InitParams;
import com.solrivia.mobile.ads.BaseMraidJsInterface;
import com.solrivia.mobile.ads.SolriviaJsInterface;
import com.solrivia.mobile.interstitialads.InterstitialAdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SolriviaAds.LoadingWebView.class)
public class SolriviaFullScreenTest {
    private SdkServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    /**
     * One class serves both interstitial and rewarded callbacks, so both kinds write to the same
     * ordered list.
     */
    private final class Events implements InterstitialAdEventCallback, RewardedAdEventCallback {
        @Override
        public void onAdShowedFullScreenContent() {
            events.add("opened");
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            events.add("closed");
        }

        @Override
        public void onAdImpression() {
            events.add("impression");
        }

        @Override
        public void onAdClicked() {
            events.add("click");
        }
    }

    @Before
    public void setUp() throws Exception {
        SolriviaAds.reset();
        server = SolriviaAds.startServer();
        server.setFill("<html><body>full-screen ad</body></html>", 2.0);
        Bundle parameters = new Bundle();
        parameters.putString("placement_id", "vod-interstitial");
        Mediation.setGroup("solrivia-interstitial-unit", SolriviaAds.ADAPTER, parameters);
        Mediation.setGroup("solrivia-rewarded-unit", SolriviaAds.ADAPTER, parameters);
        SolriviaAds.startFromApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        SolriviaAds.reset();
        server.stop();
    }

    /**
     * Generic load callback: await() waits until either reference is set and fails with the
     * error's text when the load failed.
     */
    private static final class Loaded<T> implements AdLoadCallback<T> {
        final AtomicReference<T> ad = new AtomicReference<>();
        final AtomicReference<LoadAdError> error = new AtomicReference<>();

        @Override
        public void onAdLoaded(T loaded) {
            ad.set(loaded);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError failure) {
            error.set(failure);
        }

        T await() {
            SolriviaAds.await(() -> ad.get() != null || error.get() != null);
            assertNull(String.valueOf(error.get()), error.get());
            return ad.get();
        }
    }

    /** The ad's activity as the show started it, with its scene's web view. */
    private ActivityController<InterstitialAdActivity> showActivity() {
        // getNextStartedActivity consumes the recorded intent; tests first wait with
        // peekNextStartedActivity, which leaves it in place.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(InterstitialAdActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the start; the activity is built from that intent and run
        // through setup so its web view exists.
        return Robolectric.buildActivity(InterstitialAdActivity.class, intent).setup();
    }

    /** A Solrivia unit's interstitial shows its scene in the ad activity, reports impression and open, then close. */
    @Test
    public void interstitialShowsInItsActivityAndCloses() {
        Loaded<InterstitialAd> loaded = new Loaded<>();
        InterstitialAd.load(new AdRequest.Builder("solrivia-interstitial-unit").build(), loaded);
        InterstitialAd ad = loaded.await();
        assertEquals(SolriviaAds.ADAPTER, ad.getResponseInfo().getAdapterClassName());
        ad.setAdEventCallback(new Events());

        // The show starts the ad activity asynchronously, hence the wait on the peeked intent.
        ad.show(activity);
        SolriviaAds.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ActivityController<InterstitialAdActivity> controller = showActivity();
        WebView webView = SolriviaAds.findWebView(controller.get().getWindow().getDecorView());
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("full-screen ad"));
        SolriviaAds.await(() -> events.contains("opened"));

        ((SolriviaJsInterface) shadowOf(webView).getJavascriptInterface("solriviaBridge")).close();
        // close() idles the looper for 400 ms and expects the activity to be finishing after the
        // bridge's close.
        close(controller);
        SolriviaAds.await(() -> events.contains("closed"));
        assertEquals(List.of("impression", "opened", "closed"), events);
    }

    /** A rewarded ad earns its reward (amount 1) before it reports closed. */
    @Test
    public void rewardedEarnsItsRewardBeforeClose() {
        Loaded<RewardedAd> loaded = new Loaded<>();
        RewardedAd.load(new AdRequest.Builder("solrivia-rewarded-unit").build(), loaded);
        RewardedAd ad = loaded.await();
        ad.setAdEventCallback(new Events());

        // The reward listener writes into the same list, so the expected order puts "reward 1"
        // between "opened" and "closed".
        ad.show(activity, reward -> events.add("reward " + reward.getAmount()));
        SolriviaAds.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ActivityController<InterstitialAdActivity> controller = showActivity();
        SolriviaAds.await(() -> events.contains("opened"));
        // Here the activity is finished directly rather than through a bridge; the reward must
        // still come before "closed".
        controller.get().finish();
        close(controller);
        SolriviaAds.await(() -> events.contains("closed"));
        assertEquals(List.of("impression", "opened", "reward 1", "closed"), events);
    }

    /** The creative's MRAID bridge (placement, orientation lock, open, close) and the SDK bridge's commands to the bundle. */
    @Test
    public void creativeBridgesReachTheAdAndTheBundle() {
        Loaded<InterstitialAd> loaded = new Loaded<>();
        InterstitialAd.load(new AdRequest.Builder("solrivia-interstitial-unit").build(), loaded);
        InterstitialAd ad = loaded.await();
        ad.setAdEventCallback(new Events());
        ad.show(activity);
        SolriviaAds.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ActivityController<InterstitialAdActivity> controller = showActivity();
        WebView webView = SolriviaAds.findWebView(controller.get().getWindow().getDecorView());
        // The WebView carries two bridges: the MRAID one under "jsBridge" and the SDK's under
        // "solriviaBridge".
        BaseMraidJsInterface mraid = (BaseMraidJsInterface) shadowOf(webView).getJavascriptInterface("jsBridge");
        SolriviaJsInterface bridge = (SolriviaJsInterface) shadowOf(webView).getJavascriptInterface("solriviaBridge");

        assertEquals("interstitial", mraid.getPlacementType());
        // Orientation change is disallowed and landscape forced, so the ad activity's requested
        // orientation must become landscape.
        mraid.onOrientationPropertiesChanged("{\"allowOrientationChange\":false,\"forceOrientation\":\"landscape\"}");
        SolriviaAds.await(() -> controller.get().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The command must reach the bundle as an event with message "video-1" and detail
        // "replay", and the bundle's "ack" must come back into the WebView through receiveCommand.
        bridge.sendCommand("replay", "video-1");
        SolriviaAds.await(() -> SolriviaAds.received(server, "/sdk/event", "\"message\":\"video-1\",\"detail\":\"replay\""));
        SolriviaAds.await(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("receiveCommand(`ack`, `replay`)"));

        mraid.open("https://advertiser.example/offer");
        SolriviaAds.await(() -> events.contains("click"));
        // The landing page is started from the application context, not the ad activity, so it is
        // read from the application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://advertiser.example/offer", opened.getDataString());

        mraid.close();
        close(controller);
        SolriviaAds.await(() -> events.contains("closed"));
    }

    private static void close(ActivityController<InterstitialAdActivity> controller) {
        // The 400 ms idle lets delayed main-looper work run before the activity must report
        // finishing; pause, stop and destroy then complete its lifecycle, and tests await "closed"
        // only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
