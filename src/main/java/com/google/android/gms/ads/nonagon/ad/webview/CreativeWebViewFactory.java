/*
 * Builds the web view that renders an ad creative and wires it into the ad's event handling.
 * newCreativeWebView asks the injected AdWebViewFactory for a view sized from the requested
 * AdSizeParcel, passing along the factory's context, tracker, version info, dependency provider
 * and logger. The nested Configurator then connects that view's client and listeners to the click,
 * metadata, overlay, app-event, leave-application, measurement and active-view emitters, and
 * records touches and clicks with the click blocker. It also ties the view's destruction to the
 * lifecycle emitter. loadHtml starts loading the creative HTML and returns a future linked to a
 * loading listener.
 */
package com.google.android.gms.ads.nonagon.ad.webview;

import android.content.Context;

import com.google.android.gms.ads.internal.AdManagerDependencyProvider;
import com.google.android.gms.ads.internal.AutoClickBlocker;
import com.google.android.gms.ads.internal.clearcut.AdMobClearcutLogger;
import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.client.zzy;
import com.google.android.gms.ads.internal.safebrowsing.SafeBrowsingReport;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.util.future.ListenableFuture;
import com.google.android.gms.ads.internal.util.future.SettableFuture;
import com.google.android.gms.ads.internal.webview.AdWebView;
import com.google.android.gms.ads.internal.webview.AdWebViewFactory;
import com.google.android.gms.ads.internal.webview.WebViewSize;
import com.google.android.gms.ads.nonagon.ad.activeview.ActiveViewListener;
import com.google.android.gms.ads.nonagon.ad.event.AdClickEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdLifecycleEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdListenerEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdMetadataEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdOverlayEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdRefreshEventEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AdUnloadEmitter;
import com.google.android.gms.ads.nonagon.ad.event.AppEventEmitter;
import com.google.android.gms.ads.nonagon.ad.event.MeasurementEventEmitter;
import com.google.android.gms.ads.nonagon.transaction.Targeting;
import com.google.android.gms.internal.ads.zzcq;
import com.google.android.gms.internal.ads.zzcu;
import com.google.android.gms.internal.ads.zzxh;

import java.util.concurrent.Executor;

/**
 * Factory that creates a {@link AdWebView} to load the creative. It also injects the wanted
 * behavior and properties into that {@link AdWebView}.
 */
public class CreativeWebViewFactory {
    private final AdWebViewFactory webViewFactory;
    private final VersionInfoParcel versionInfo;
    private final zzcu activeViewTracker;
    private final AdManagerDependencyProvider dependencyProvider;
    private final Context context;
    private final Targeting targeting;
    private final AdMobClearcutLogger clearcutLogger;
    /**
     * Package-visible, unlike the other fields, so other classes in this package can read it
     * directly.
     */
    final AdRefreshEventEmitter refreshEmitter;

    public CreativeWebViewFactory(
            AdWebViewFactory webViewFactory,
            Context context,
            Targeting targeting,
            zzcu activeViewTracker,
            VersionInfoParcel versionInfo,
            AdManagerDependencyProvider dependencyProvider,
            AdMobClearcutLogger clearcutLogger,
            AdRefreshEventEmitter refreshEmitter) {
        this.webViewFactory = webViewFactory;
        this.context = context;
        this.targeting = targeting;
        this.activeViewTracker = activeViewTracker;
        this.versionInfo = versionInfo;
        this.dependencyProvider = dependencyProvider;
        this.clearcutLogger = clearcutLogger;
        this.refreshEmitter = refreshEmitter;
    }

    /**
     * Creates the {@link AdWebView} used to load and show the creative.
     *
     * @param adSize The size of the ad requested.
     */
    public AdWebView newCreativeWebView(AdSizeParcel adSize)
            throws AdWebViewFactory.WebViewCannotBeObtainedException {
        // adSize must be non-null because its formatString is read directly, and the WebViewSize
        // is derived from it. A WebViewCannotBeObtainedException from the factory propagates
        // unchanged. Each call builds a new view with a fresh zza holding this factory.
        return webViewFactory.newAdWebView(
                context,
                WebViewSize.fromAdSize(adSize),
                adSize.formatString,
                false,
                false,
                activeViewTracker,
                versionInfo,
                null,
                new zza(this),
                dependencyProvider,
                clearcutLogger);
    }

    /** Helps to configure the {@link AdWebView} provided. */
    public static class Configurator {
        /**
         * Dependencies captured once and shared by every web view passed to configure.
         */
        private final AdClickEmitter clickEmitter;
        private final AdMetadataEmitter metadataEmitter;
        private final AdOverlayEmitter overlayEmitter;
        private final AppEventEmitter appEventEmitter;
        /**
         * Package-visible like unloadEmitter below; configure reads it lazily inside the
         * leave-application callback.
         */
        final AdListenerEmitter listenerEmitter;
        private final Executor executor;
        private final MeasurementEventEmitter measurementEmitter;
        private final ActiveViewListener activeViewListener;
        private final AutoClickBlocker clickBlocker;
        private final AdLifecycleEmitter lifecycleEmitter;
        private final SafeBrowsingReport safeBrowsingReport;
        private final zzcu activeViewTracker;
        final AdUnloadEmitter unloadEmitter;

        public Configurator(
                AdClickEmitter clickEmitter,
                AdListenerEmitter listenerEmitter,
                AdMetadataEmitter metadataEmitter,
                AdOverlayEmitter overlayEmitter,
                AppEventEmitter appEventEmitter,
                Executor executor,
                MeasurementEventEmitter measurementEmitter,
                ActiveViewListener activeViewListener,
                AutoClickBlocker clickBlocker,
                AdLifecycleEmitter lifecycleEmitter,
                SafeBrowsingReport safeBrowsingReport,
                zzcu activeViewTracker,
                AdUnloadEmitter unloadEmitter) {
            this.clickEmitter = clickEmitter;
            this.listenerEmitter = listenerEmitter;
            this.metadataEmitter = metadataEmitter;
            this.overlayEmitter = overlayEmitter;
            this.appEventEmitter = appEventEmitter;
            this.executor = executor;
            this.measurementEmitter = measurementEmitter;
            this.activeViewListener = activeViewListener;
            this.clickBlocker = clickBlocker;
            this.lifecycleEmitter = lifecycleEmitter;
            this.safeBrowsingReport = safeBrowsingReport;
            this.activeViewTracker = activeViewTracker;
            this.unloadEmitter = unloadEmitter;
        }

        /**
         * Each callback lambda reads its emitter only when the event fires, so nothing is emitted
         * during configuration itself. isBanner is forwarded to the client unchanged.
         */
        public void configure(final AdWebView adWebView, boolean isBanner) {
            adWebView.getAdWebViewClient().configure(
                    () -> clickEmitter.onAdClicked(),
                    metadataEmitter,
                    overlayEmitter,
                    (name, info) -> appEventEmitter.onAppEvent(name, info),
                    () -> listenerEmitter.onAdLeftApplication(),
                    isBanner,
                    null,
                    clickBlocker,
                    new zzk(this),
                    safeBrowsingReport);

            // Returning false leaves the touch unconsumed, so the web view still receives and
            // handles it after the click blocker records it.
            adWebView.setOnTouchListener(
                    (view, event) -> {
                        clickBlocker.recordClick();
                        // The report may be null here, hence the check in both listeners. The
                        // client configure call above receives it as is.
                        if (safeBrowsingReport != null) {
                            safeBrowsingReport.markTouchOrClick();
                        }
                        return false;
                    });

            adWebView.setOnClickListener(
                    view -> {
                        clickBlocker.recordClick();
                        if (safeBrowsingReport != null) {
                            safeBrowsingReport.markTouchOrClick();
                        }
                    });

            // Active-view registration is gated by a flag read through zzy.zzrd(). zzz() may yield
            // null, in which case the view is not registered.
            if (zzy.zzrd().zzd(zzxh.zzcty).booleanValue()) {
                zzcq activeViewUnit = activeViewTracker.zzz();
                if (activeViewUnit != null) {
                    activeViewUnit.zzb(adWebView.getView());
                }
            }
            // The emitter is given both the view itself and a zzg wrapping it, each to be
            // dispatched on the executor. It is then attached to the view's underlying View.
            measurementEmitter.zza(adWebView, executor);
            measurementEmitter.zza(new zzg(adWebView), executor);
            measurementEmitter.attachTo(adWebView.getView());
            // Each time the creative sends this message, a new active-view engine is registered
            // for this view; the message arguments are ignored.
            adWebView.registerGmsgHandler(
                    "/trackActiveViewUnit",
                    (w, s) -> activeViewListener.registerNewEngine(adWebView));
            activeViewListener.setTrackingObject(adWebView);

            // The view is destroyed on the executor when the lifecycle emitter notifies its
            // listeners, tying the view's life to the ad's.
            lifecycleEmitter.addListener(adWebView::destroy, executor);
        }

        /**
         * Returns a future that nothing here completes directly; it is handed to the zzj installed
         * as the client's loading listener.
         */
        public ListenableFuture<?> loadHtml(final AdWebView adWebView, String html, String baseUrl) {
            SettableFuture loadingFuture = SettableFuture.create();
            adWebView
                    .getAdWebViewClient()
                    .setAdWebViewLoadingListener(new zzj(loadingFuture));
            // Loading starts only after the listener is installed, so the load's outcome cannot
            // arrive before the future is wired up.
            adWebView.loadHtmlWithMraidEnv(html, baseUrl, null);
            return loadingFuture;
        }
    }
}
