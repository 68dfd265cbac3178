/*
 * Loads one native or banner ad for an AdPlacement from whichever ad SDK the placement's type
 * selects, and relays the result to a NativeAdListener2. loadAd2 is the entry point: it refuses
 * while a load is running, applies the slot's throttle periods, picks a per-SDK load method from
 * the placement type and then arms the slot's request timeout. Each load method sets loading and
 * hands the SDK a listener object from this package. Those listeners write back into this object's
 * package-private fields and finish the timeout. The slot's load count (1 after a successful load,
 * 2 from retryStepTwo, 3 from retryStepThree) decides which throttle period applies next.
 */
package app.ads7;

import android.util.DisplayMetrics;

import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeBannerAd;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesPlacement;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;

import app.banner.BannerAd2;
import app.banner.BannerLoader;
import app.banner.InlineAdaptiveSize;
import app.ads2.Corner;
import ads.nativebanner.NativeAdRequestConfiguration;
import ads.nativebanner.NativeBannerAd2;
import app.adsdk.EvlaZoSdkState;
import app.ads5.AdEventTracker;
import app.ads5.AdRequest2;
import app.ads5.AppOpenManager;
import ads2.AppLovinSdkInitializer;
import ads2.NativeAdItemView;
import evvator.Vidofilm.Models.AdPlacement;
import app.ads12.YandexConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;

import sg.bigo.ads.BigoAdSdk;

public class MultiSdkNativeAdLoader extends AdRequest2 {
    /**
     * Set by AdMobNativeLoadListener when any ad of the current AdMob request arrives, and reset
     * before each AdMob request.
     */
    boolean adLoaded;
    /**
     * While true, loadAd2 skips the show-period gate; load listeners clear it on success, and
     * setFirstAttempt can restore it.
     */
    boolean firstAttempt = true;
    AdPlacement slot;
    NativeAdListener2 listener;
    /**
     * Taken from the constructor's noDfpForProduction; when true, AdMob loads skip the unit-id
     * prefix check.
     */
    private boolean forceLoad;
    /**
     * Latest Audience Network ad; FacebookNativeListener accepts only callbacks for this exact
     * instance.
     */
    NativeBannerAd facebookBannerAd;
    /**
     * Created once by loadEvlaZoBanner and reused; its listener is set only at creation, and it is
     * the view handed to the listener on success.
     */
    BannerLoader bannerView;
    /**
     * Created lazily on the UI thread and reused for later Yandex loads.
     */
    private NativeAdLoader yandexLoader;

    /**
     * Placement type of the current request, set in loadAd2 from slot.getType() and read by the
     * load methods.
     */
    private NativeAdManager.PlacementType adType;
    /**
     * Created with the unit id of the first AppLovin load and reused afterwards.
     */
    private MaxNativeAdLoader appLovinLoader;
    /**
     * Network of the most recent AdMob response, written by the AdMob load listeners and read by
     * the native event listener.
     */
    AdSdkHelper.AdNetwork mediationNetwork;


    public MultiSdkNativeAdLoader(AdPlacement slot, NativeAdListener2 listener, boolean noDfpForProduction) {
        this.slot = slot;
        this.listener = listener;
        this.forceLoad = noDfpForProduction;
        // A null slot leaves unitId and placementId unset; loadAd2 and the load methods
        // dereference slot, so they need a non-null one.
        if (slot != null) {
            unitId = slot.getAdUnits();
            placementId = slot.getPlacementId();
        }
    }

    /**
     * Converts the screen width to dp. For example, 1080 px at density 2.625 gives 411.43, which
     * rounds to 411. The height is 78 when the three-line layout is on, else 72.
     */
    private InlineAdaptiveSize buildBannerSize() {
        DisplayMetrics density = ApplicationLoader.applicationContext.getResources().getDisplayMetrics();
        int width = Math.round(density.widthPixels / density.density);
        return InlineAdaptiveSize.createInlineAdaptive(ApplicationLoader.applicationContext, width, SharedConfig.useThreeLinesLayout ? 78 : 72);
    }

    /**
     * Returns the banner view already stored for this slot only when it exists and is enabled,
     * else null. It looks in the chat list for ChatAdaptive and by id otherwise.
     */
    private AdView getAdaptiveBanner() {
        AdItem adBannerView = adType == NativeAdManager.PlacementType.ChatAdaptive ? NativeAdManager.getInstance().getChatAd(slot.getId()) : NativeAdManager.getInstance().getAdById(slot.getId());
        if (adBannerView != null && adBannerView.getBannerView() != null && adBannerView.getBannerView().isEnabled()) {
            return adBannerView.getBannerView();
        }
        return null;
    }

    private void loadEvlaZoCallNative() {
        // With the SDK disabled, the request ends at once as a failure and loading stays false.
        if (!EvlaZoSdkState.isEnabled()) {
            finishTimeout(false);
            return;
        }
        loading = true;
        // Full-screen EvlaZo natives put the close button bottom right; call natives put it top
        // right.
        app.nativead.NativeAdRequest request = new app.nativead.NativeAdRequest.Builder(unitId).setMetadata(adType == NativeAdManager.PlacementType.EvlaZoFullScreenNative ? Corner.BOTTOM_RIGHT : Corner.TOP_RIGHT).build();
        app.nativead.NativeAd.load(ApplicationLoader.applicationContext, request, new EvlaZoNativeLoadListener(this));
        AdEventTracker.recordEventForAdType(slot.getId(), AppOpenManager.AdType.Native, AdEventTracker.EventType.Request);
    }

    private void loadEvlaZoDialogNative() {
        if (!EvlaZoSdkState.isEnabled()) {
            finishTimeout(false);
            return;
        }
        loading = true;
        // The close corner follows layout direction: top left for right-to-left locales, top right
        // otherwise.
        NativeAdRequestConfiguration request = new NativeAdRequestConfiguration.RequestConfigBuilder(unitId).setPosition(LocaleController.isRTL ? Corner.TOP_LEFT : Corner.TOP_RIGHT).build();
        NativeBannerAd2.load(ApplicationLoader.applicationContext, request, new EvlaZoNativeBannerLoadListener(this));
        AdEventTracker.recordEventForAdType(slot.getId(), AppOpenManager.AdType.Native, AdEventTracker.EventType.Request);
    }

    private void loadAdaptiveBanner() {
        // Ads must be allowed, and unless forceLoad is set the slot's unit id must start with the
        // fixed prefix; otherwise the request ends as a failure.
        if (!AdSdkHelper.isAdsAllowed() || (!forceLoad && !slot.getAdUnits().startsWith("ca-app-pub-0000000000000000"))) {
            finishTimeout(false);
            return;
        }
        AdView adView = getAdaptiveBanner();
        // A chat banner that already has an enabled view is not reloaded. Dialog banners are
        // reloaded, and the old view is passed on so the listener can destroy it once it has been
        // replaced and detached.
        if (adType == NativeAdManager.PlacementType.ChatAdaptive && adView != null) {
            finishTimeout(false);
            return;
        }
        loading = true;
        new AdBannerLoader(slot).loadAd(new AdMobBannerLoadListener(this, adView));
        AdEventTracker.recordEventForAdType(slot.getId(), AppOpenManager.AdType.Banner, AdEventTracker.EventType.Request);
    }

    private void loadAdMobNative() {
        if (!AdSdkHelper.isAdsAllowed() || (!forceLoad && !slot.getAdUnits().startsWith("ca-app-pub-0000000000000000"))) {
            finishTimeout(false);
        } else {
            loading = true;
            adLoaded = false;
            // The request is built and sent on a new background thread; AdMobNativeLoadListener
            // moves its own work back to the UI thread.
            new Thread(() -> {
                AdChoicesPlacement adChoicesPlacement;
                // FullScreenNative puts AdChoices bottom right, CallNative and ChatSponsoredNative
                // put it top right, and all other types follow layout direction.
                if (adType == NativeAdManager.PlacementType.FullScreenNative || adType == NativeAdManager.PlacementType.CallNative || adType == NativeAdManager.PlacementType.ChatSponsoredNative) {
                    adChoicesPlacement = adType == NativeAdManager.PlacementType.FullScreenNative ? AdChoicesPlacement.BOTTOM_RIGHT : AdChoicesPlacement.TOP_RIGHT;
                } else {
                    adChoicesPlacement = LocaleController.isRTL ? AdChoicesPlacement.TOP_LEFT : AdChoicesPlacement.TOP_RIGHT;
                }
                List<NativeAd.NativeAdType> nativeAdTypes = Arrays.asList(NativeAd.NativeAdType.NATIVE);
                NativeAdRequest adRequest = new NativeAdRequest.Builder(unitId, nativeAdTypes).setAdChoicesPlacement(adChoicesPlacement).build();
                List<NativeAd> nativeAds = new ArrayList<>();
                final AdMobNativeLoadListener callback = new AdMobNativeLoadListener(MultiSdkNativeAdLoader.this, nativeAds);
                // A maxLoad of 0 asks for a single ad. A positive value asks for that many, and
                // each one is delivered through the same callback and list.
                if (slot.getMaxLoad() == 0) {
                    com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader.load(adRequest, callback);
                } else {
                    com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader.load(adRequest, slot.getMaxLoad(), callback);
                }
                AdEventTracker.recordEventForAdType(slot.getId(), AppOpenManager.AdType.Native, AdEventTracker.EventType.Request);
            }).start();
        }
    }

    private void loadAppLovinNative() {
        if (!((AppLovinSdkInitializer.sdkInitialized))) {
            finishTimeout(false);
            return;
        }
        loading = true;
        // The loader and its listener are created together once, so later calls reuse the same
        // listener instance.
        if (appLovinLoader == null) {
            appLovinLoader = new MaxNativeAdLoader(unitId);
            appLovinLoader.setNativeAdListener(new AppLovinNativeListener(this));
        }
        if (appLovinLoader != null) {
            NativeAdItemView appLovinItemView = new NativeAdItemView(ApplicationLoader.applicationContext);
            MaxNativeAdViewBinder.Builder viewBinder = new MaxNativeAdViewBinder.Builder(appLovinItemView).setTitleTextViewId(R.id.title_text_view).setBodyTextViewId(R.id.body_text_view).setOptionsContentViewGroupId(R.id.options_view).setCallToActionButtonId(R.id.cta_button);
            // Subtype 0 binds an icon, 1 binds a media container, and any other value binds
            // neither.
            if (slot.getSubtype() == 0) {
                viewBinder.setIconImageViewId(R.id.icon_image_view);
            } else if (slot.getSubtype() == 1) {
                viewBinder.setMediaContentViewGroupId(R.id.media_view_container);
            }
            // A fresh view is built for each request and loadAd is posted to the UI thread, while
            // the request event is recorded right away on the calling thread.
            AndroidUtilities.runOnUIThread(() -> appLovinLoader.loadAd(new MaxNativeAdView(viewBinder.build(), ApplicationLoader.applicationContext)));
            AdEventTracker.recordEventForAdType(slot.getId(), AppOpenManager.AdType.Native, AdEventTracker.EventType.Request);
        }
    }


    private void loadPangleNative() {
        if (!PAGSdk.isInitSuccess()) {
            finishTimeout(false);
            return;
        }
        loading = true;
        PAGNativeRequest pagNativeRequest = new PAGNativeRequest();
        PAGNativeAd.loadAd(unitId, pagNativeRequest, new PangleNativeLoadListener(this));
        AdEventTracker.recordEventForAdType(slot.getId(), AppOpenManager.AdType.Native, AdEventTracker.EventType.Request);
    }

    private void loadYandexNative() {
        if (!YandexConfig.initialized) {
            finishTimeout(false);
            return;
        }
        loading = true;
        // Loader creation, the request and its tracker event all run later on the UI thread.
        AndroidUtilities.runOnUIThread(() -> {
            if (yandexLoader == null) {
                yandexLoader = new NativeAdLoader(ApplicationLoader.applicationContext);
            }
            yandexLoader.loadAd(new AdRequest.Builder(unitId).build(), new YandexNativeLoadListener(MultiSdkNativeAdLoader.this));
            AdEventTracker.recordEventForAdType(slot.getId(), AppOpenManager.AdType.Native, AdEventTracker.EventType.Request);
        });
    }

    final void advanceSlot(int nextLoadCount) {
        // Without a listener the slot is left untouched, so neither its count nor its time is
        // updated.
        if (listener == null) {
            return;
        }
        slot.setLoadCount(nextLoadCount);
        slot.setLoadedAt(currentTimeMillis());
        // onAdShown is called for every step, whether the count is 1, 2 or 3.
        listener.onAdShown(slot);
    }

    /**
     * callback is stored before the throttle gates so that the early finishTimeout(false) calls
     * reach this caller.
     */
    public void loadAd2(AdRequest2.Callback2 callback2) {
        // A call made while a load is running completes its own callback at once and leaves the
        // running load's stored callback in place.
        if (loading) {
            if (callback2 != null) {
                callback2.onComplete();
            }
            return;
        }
        this.callback = callback2;
        long currentTime = currentTimeMillis();
        // Each gate blocks until loadedAt plus its period. For example, loadedAt 10000, a click
        // period of 5000 and now 12000 give 15000 > 12000, so this request fails; at now 15000 it
        // passes. A period of -1 turns the gate off.
        if (slot.getLoadCount() == 2 && slot.getRequestClickPeriod() > -1 && slot.getLoadedAt() + slot.getRequestClickPeriod() > currentTime) {
            finishTimeout(false);
            return;
        }
        if (slot.getLoadCount() == 3 && slot.getRequestClosePeriod() > -1 && slot.getLoadedAt() + slot.getRequestClosePeriod() > currentTime) {
            finishTimeout(false);
            return;
        }
        // The show gate applies only after a successful load has cleared firstAttempt.
        if (!firstAttempt && slot.getLoadCount() == 1 && slot.getRequestShowPeriod() > -1 && slot.getLoadedAt() + slot.getRequestShowPeriod() > currentTime) {
            finishTimeout(false);
            return;
        }
        // Measured from lastLoadTime, which both success and failure callbacks update, so it
        // spaces out any two requests.
        if (slot.getRequestRequestPeriod() > -1 && lastLoadTime + slot.getRequestRequestPeriod() > currentTime) {
            finishTimeout(false);
            return;
        }
        // slot.getType() is used as a PlacementType ordinal; a value outside that range throws
        // ArrayIndexOutOfBoundsException.
        adType = NativeAdManager.PlacementType.values()[slot.getType()];
        switch (adType) {
            case CallNative:
            case VodNative:
            case TimelineNative:
            case DialogNative:
            case ChatSponsoredNative:
            case FullScreenNative:
                loadAdMobNative();
                break;
            case YandexNative:
                loadYandexNative();
                break;
            case AppLovinNative:
                loadAppLovinNative();
                break;
            case BigoNative:
                loadBigoNative();
                break;
            case FacebookNative:
                loadFacebookNative();
                break;
            case PangleNative:
                loadPangleNative();
                break;
            case DialogAdaptive:
            case ChatAdaptive:
                loadAdaptiveBanner();
                break;
            case EvlaZoDialogNative:
                loadEvlaZoDialogNative();
                break;
            case EvlaZoCallNative:
            case EvlaZoFullScreenNative:
                loadEvlaZoCallNative();
                break;
            case EvlaZoDialogBanner:
                loadEvlaZoBanner();
                break;
            default:
                finishTimeout(false);
                return;
        }
        setTimeout(slot.getRequestTimeout());
    }

    public void loadEvlaZoBanner() {
        if (!EvlaZoSdkState.isEnabled()) {
            finishTimeout(false);
            return;
        }
        loading = true;
        // The BannerLoader and its single EvlaZoBannerListener are created once; later calls reuse
        // them and only build a new BannerAd2 with a fresh size.
        if (bannerView == null) {
            bannerView = new BannerLoader(ApplicationLoader.applicationContext);
            bannerView.setBannerAdEventListener(new EvlaZoBannerListener(this));
        }
        BannerAd2 bannerAd = new BannerAd2.Builder(unitId, buildBannerSize()).build();
        bannerView.loadAd(bannerAd);
        AdEventTracker.recordEventForAdType(slot.getId(), AppOpenManager.AdType.Banner, AdEventTracker.EventType.Request);
    }

    public void loadBigoNative() {
        if (!((BigoAdSdk.isInitialized()))) {
            finishTimeout(false);
            return;
        }
        loading = true;
        sg.bigo.ads.api.NativeAdRequest request = new sg.bigo.ads.api.NativeAdRequest.Builder().withSlotId(unitId).build();
        // A new Bigo loader and listener are built for every request.
        new sg.bigo.ads.api.NativeAdLoader.Builder().withAdLoadListener(new BigoNativeLoadListener(this)).build().loadAd(request);
        AdEventTracker.recordEventForAdType(slot.getId(), AppOpenManager.AdType.Native, AdEventTracker.EventType.Request);
    }

    public void loadFacebookNative() {
        if (!((AudienceNetworkAds.isInitialized(ApplicationLoader.applicationContext)))) {
            finishTimeout(false);
            return;
        }
        loading = true;
        // Each call replaces facebookBannerAd, so callbacks for the previous ad fail the identity
        // check in FacebookNativeListener.
        this.facebookBannerAd = new NativeBannerAd(ApplicationLoader.applicationContext, placementId);
        FacebookNativeListener callback = new FacebookNativeListener(this);
        NativeAdBase nativeAdBase2 = facebookBannerAd;
        nativeAdBase2.loadAd(nativeAdBase2.buildLoadAdConfig().withAdListener(callback).build());
        AdEventTracker.recordEventForAdType(slot.getId(), AppOpenManager.AdType.Native, AdEventTracker.EventType.Request);

    }

    public void retryStepTwo() {
        // Moves the slot to count 2 only when a click period is set; advanceSlot then stamps the
        // time and notifies the listener.
        if (slot.getRequestClickPeriod() > -1) {
            advanceSlot(2);
        }
    }

    public void retryStepThree() {
        // Count 3 is not applied while the slot is at 2, so a pending click gate is not replaced
        // by the close gate.
        if (slot.getRequestClosePeriod() > -1 && slot.getLoadCount() != 2) {
            advanceSlot(3);
        }
    }

    public void scheduleDismiss() {
        // Only for slots marked close-after-close-app: the listener gets a true state change 2000
        // ms later on the UI thread, and the listener field is read at that time.
        if (slot != null && slot.isCloseAfterCloseApp()) {
            AndroidUtilities.runOnUIThread(() -> {
                if (listener != null) {
                    listener.onAdLoadStateChanged(slot, true);
                }
            }, 2000);
        }
    }

    /**
     * Lets callers restore first-attempt status, so loadAd2 again skips the show-period gate.
     */
    public void setFirstAttempt(boolean firstAttempt) {
        this.firstAttempt = firstAttempt;
    }


}
