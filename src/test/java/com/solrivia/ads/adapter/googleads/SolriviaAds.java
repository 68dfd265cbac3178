package com.solrivia.ads.adapter.googleads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import ads4.InterstitialManager;
import app.ads7.AdSdkHelper;
import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.gson.Gson;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus;
import com.solrivia.mobile.BuildKonfig;
import com.solrivia.mobile.InitParams;
import com.solrivia.mobile.SolriviaMobile;
import com.solrivia.mobile.js.JSBundleSource;
import com.solrivia.mobile.js.modules.SharedHttpClients;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import evvator.Vidofilm.Models.AdConfig4;
import evvator.Vidofilm.SharedPreferencesManager;
import server.AppServer;
import server.SdkServer;

/**
 * The Solrivia tests' start: the SDK's servers (SdkServer serving the app's bundle.js) with the SDK's hosts
 * pointed at them, and the SDK start as AdSdkHelper.initializeAdSdks makes it: setInitParams, then the Google
 * Mobile Ads stand-in's MobileAds.initialize, which starts the adapter. Each test starts from a fresh SDK: the
 * SDK torn down (onDestroy) and the once-per-process state of the SDK's own classes cleared.
 */
public final class SolriviaAds {
    static final String ADAPTER = SolriviaGoogleAdsMediationAdapter.class.getName();

    private SolriviaAds() {
    }

    static SdkServer startServer() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        String bundle;
        try (InputStream in = app.getAssets().open("bundle.js")) {
            bundle = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        SdkServer server = SdkServer.start(bundle);
        // the server holds a newer bundle than the app's copy (1.0.0), so the start fetches and runs it
        server.setVersion("1.1.0");
        String url = server.getUrl();
        BuildKonfig.INSTANCE.setBUNDLE_URL(url.substring(0, url.length() - 1));
        BuildKonfig.INSTANCE.setLOG_URL(url + "sdklog");
        SharedHttpClients.INSTANCE.setORTB_WARMUP_URL(url + "warmup");
        return server;
    }

    /**
     * Clears what the SDK keeps for the process: the SDK instance, the bundle-loaded mark, the adapter's params, the
     * app's start mark, and the ad config and ads-enabled setting the start stored (the app-wide preferences outlive a
     * test, and the next test's application start would start the ad SDKs with them).
     */
    static void reset() throws ReflectiveOperationException {
        SharedPreferencesManager.getDefaultInstance().setInAppAdConfig(null);
        SharedPreferencesManager.getGlobalInstance().setAdsEnabled(false);
        SolriviaMobile.onDestroy();
        setStatic(AdSdkHelper.class, "initStarted", false);
        setStatic(AdSdkHelper.class, "initialized", false);
        setStatic(JSBundleSource.class, "loaded", false);
        setStatic(SolriviaGoogleAdsMediationAdapter.class, "initParams", null);
        setStatic(SolriviaGoogleAdsMediationAdapter.class, "admobOptimisticLoad", false);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * The app's start of the ad SDKs (AdSdkHelper.initializeAdSdks, as AppOpenManager calls it) with ads enabled and an
     * ad config naming AdMob: it sets the adapter's params and starts Google Mobile Ads, which starts the adapter.
     */
    static void startFromApp() {
        SharedPreferencesManager.getDefaultInstance().setInAppAdConfig(new Gson().fromJson(
                "{\"interstitial_ad\":{\"interstitials\":[{\"ad_type\":" + InterstitialManager.AdNetwork.AdMob.ordinal() + "}]}}", AdConfig4.class));
        SharedPreferencesManager.getGlobalInstance().setAdsEnabled(true);
        AtomicBoolean done = new AtomicBoolean();
        AdSdkHelper.initializeAdSdks(() -> done.set(true), null);
        await(done::get);
    }

    /** The Google Mobile Ads stand-in's start with the adapter's params set first (unless null); answers the adapter's status. */
    static Object start(InitParams params) {
        if (params != null) SolriviaGoogleAdsMediationAdapter.setInitParams(params);
        AtomicReference<InitializationStatus> status = new AtomicReference<>();
        MobileAds.initialize(RuntimeEnvironment.getApplication(),
                new InitializationConfig.Builder("ca-app-pub-0000000000000000~0000000000").setNativeValidatorDisabled().build(),
                status::set);
        await(() -> status.get() != null);
        return status.get().getAdapterStatusMap().get(ADAPTER);
    }

    /** Runs the main looper until [done] holds (the SDK works on its own threads and answers on the main one). */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Robolectric's WebView, whose page loads complete as a device's do (it loads nothing itself). */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        @Override
        @Implementation
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            performSuccessfulPageLoadClientCallbacks();
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    static WebView findWebView(android.view.View root) {
        if (root instanceof WebView) return (WebView) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean received(SdkServer server, String path, String bodyPart) {
        for (AppServer.Request request : server.getRequests()) {
            if (request.path.equals(path) && (bodyPart == null || request.body.contains(bodyPart))) return true;
        }
        return false;
    }
}
