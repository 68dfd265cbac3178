/*
 * Wraps a loaded native ad so that its clicks, touches, impressions, OMID session and lifecycle go
 * through one object. Most public methods hold the instance lock and forward to the NativeAdCore.
 * trackDeleagate binds a NativeViewDelegate and untrackDeleagate releases it, and
 * recordCustomClickGesture needs one to be bound. notifyAdLoad posts executor tasks that choose
 * the load listener by template id and may first start an OMID session; that session is stored in
 * the NativeAdAssets for registerDisplayAdViewToOmid. The impressionRecorded flag stops the Unity
 * and ad-view impression paths once it is set.
 */
package com.google.android.gms.ads.nonagon.ad.nativead;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.internal.client.IMuteThisAdListener;
import com.google.android.gms.ads.internal.client.IMuteThisAdReason;
import com.google.android.gms.ads.internal.client.zzy;
import com.google.android.gms.ads.internal.formats.client.IUnconfirmedClickListener;
import com.google.android.gms.ads.internal.scionintegration.ScionAdUnitExposureHandler;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.util.client.zzk;
import com.google.android.gms.ads.internal.webview.AdWebView;
import com.google.android.gms.ads.internal.zzbt;
import com.google.android.gms.ads.nonagon.ad.common.Ad;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzakf;
import com.google.android.gms.internal.ads.zzaki;
import com.google.android.gms.internal.ads.zzakk;
import com.google.android.gms.internal.ads.zzakm;
import com.google.android.gms.internal.ads.zzakp;
import com.google.android.gms.internal.ads.zzbch;
import com.google.android.gms.internal.ads.zzcq;
import com.google.android.gms.internal.ads.zzcu;
import com.google.android.gms.internal.ads.zzxh;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.Executor;

public class InternalNativeAd extends Ad {

  private final Executor executor;
  private final NativeAdAssets assets;
  private final NativeAdCore core;
  private final NativeAdViewPopulator viewPopulator;
  private final NativeAdConfiguration configuration;
  private final NativeAdLoaderListeners loaderListeners;
  private final zzbch<zzakk> contentAdHolder;
  private final zzbch<zzaki> appInstallAdHolder;
  private final zzbch<zzakp> unifiedNativeAdHolder;
  private final zzbch<zzakf> instreamAdHolder;
  private final zzbch<zzakm> customTemplateAdHolder;
  private final ScionAdUnitExposureHandler exposureHandler;
  private final zzcu overlayProvider;
  private final VersionInfoParcel versionInfo;
  private final Context context;

  /**
   * Set by trackDeleagate and reset to null by untrackDeleagate; while it is null,
   * recordCustomClickGesture only logs and returns.
   */
  private NativeViewDelegate viewDelegate;
  /**
   * Set to true by the Unity and ad-view impression paths and never cleared;
   * recordImpressionForCustomTemplate only reads it.
   */
  private boolean impressionRecorded;

  /**
   * Passed as the partner name to every OMID session start in notifyAdLoad.
   */
  public static final String PARTNER_NAME_GOOGLE = "Google";

  public InternalNativeAd(
      Executor executor,
      NativeAdAssets assets,
      NativeAdCore core,
      NativeAdViewPopulator viewPopulator,
      NativeAdConfiguration configuration,
      NativeAdLoaderListeners loaderListeners,
      zzbch<zzakk> contentAdHolder,
      zzbch<zzaki> appInstallAdHolder,
      zzbch<zzakp> unifiedNativeAdHolder,
      zzbch<zzakf> instreamAdHolder,
      zzbch<zzakm> customTemplateAdHolder,
      ScionAdUnitExposureHandler exposureHandler,
      zzcu overlayProvider,
      VersionInfoParcel versionInfo,
      Context context) {
    this.executor = executor;
    this.assets = assets;
    this.core = core;
    this.viewPopulator = viewPopulator;
    this.configuration = configuration;
    this.loaderListeners = loaderListeners;
    this.contentAdHolder = contentAdHolder;
    this.appInstallAdHolder = appInstallAdHolder;
    this.unifiedNativeAdHolder = unifiedNativeAdHolder;
    this.instreamAdHolder = instreamAdHolder;
    this.customTemplateAdHolder = customTemplateAdHolder;
    this.exposureHandler = exposureHandler;
    this.overlayProvider = overlayProvider;
    this.versionInfo = versionInfo;
    this.context = context;
  }

  public boolean allowPubOwnedAdView() {
    return configuration.isPubOwnedAdViewAllowed();
  }

  public boolean isOmidEnabled() {
    return configuration.isOmidEnabled();
  }

  /**
   * Holding the instance lock keeps this and the other forwarding calls from running while
   * trackDeleagate or untrackDeleagate is in progress.
   */
  public synchronized void cancelUnconfirmedClick() {
    core.cancelUnconfirmedClick();
  }

  public synchronized void muteThisAd(IMuteThisAdReason errorGroup) {
    core.muteThisAd(errorGroup);
  }

  public synchronized void performClickForAdView(
      View adView,
      View clickView,
      Map<String, WeakReference<View>> clickableAssets,
      Map<String, WeakReference<View>> nonclickableAssets,
      boolean customClicksAllowed) {
    core.performClickForAdView(
        adView,
        clickView,
        clickableAssets,
        nonclickableAssets,
        customClicksAllowed);
  }

  public synchronized void performClickForCustomTemplate(String assetId) {
    core.performClickForCustomTemplate(assetId);
  }

  public synchronized void performClickForUnity(Bundle renderingInfo) {
    core.performClickForUnity(renderingInfo);
  }

  public synchronized void recordCustomClickGesture() {
    if (viewDelegate == null) {
      zzk.zzde(
          "Ad should be associated with an ad view before calling recordCustomClickGesture()");
      return;
    }
    // True only when the tracked delegate is a zzaf; the core receives it as its last argument.
    boolean allowCustomClickGesture = viewDelegate instanceof zzaf;
    core.performCustomClickGesture(
        viewDelegate.getAdView(),
        viewDelegate.getAssetViewMap(),
        viewDelegate.getClickableAssetViewMap(),
        allowCustomClickGesture);
  }

  public synchronized void recordImpressionForCustomTemplate() {
    if (impressionRecorded) {
      return;
    }
    core.recordImpressionForCustomTemplate();
  }

  public synchronized boolean recordImpressionForUnity(Bundle renderingInfo) {
    if (impressionRecorded) {
      return true;
    }
    // The core's answer is stored as the flag, so a false result leaves it clear and a later call
    // tries again.
    impressionRecorded = core.recordImpressionForUnity(renderingInfo);
    return impressionRecorded;
  }

  public synchronized void reportTouchEventForAdView(
      View adView, MotionEvent motionEvent, View adRootView) {
    core.reportTouchEventForAdView(adView, motionEvent, adRootView);
  }

  public synchronized void reportTouchEventForUnity(Bundle renderingInfo) {
    core.reportTouchEventForUnity(renderingInfo);
  }

  public synchronized void setClickConfirmingView(View clickView) {
    core.setClickConfirmingView(clickView);
  }

  public synchronized void setCustomClickGestureEnabled() {
    core.setCustomClickGestureEnabled();
  }

  public synchronized void setMuteThisAdListener(IMuteThisAdListener adListener) {
    core.setMuteThisAdListener(adListener);
  }

  public synchronized void setUnconfirmedClickListener(IUnconfirmedClickListener unconfirmedClickListener) {
    core.setUnconfirmedClickListener(unconfirmedClickListener);
  }

  public void registerDisplayAdViewToOmid(View adView) {
    IObjectWrapper wrappedOmidSession = assets.getWrappedOmidSession();
    boolean omidDisplayWebViewAvailable = assets.getOmidDisplayWebView() != null;
    // Not synchronized; the view is registered only when OMID is enabled, a session is stored in
    // the assets, a display web view exists and the view is non-null.
    if (isOmidEnabled()
        && wrappedOmidSession != null
        && omidDisplayWebViewAvailable
        && adView != null) {
      zzbt.zzmc().zza(wrappedOmidSession, adView);
    }
  }

  public synchronized void trackDeleagate(NativeViewDelegate viewDelegate) {
    // The delegate is stored first, then given to the populator, then the core tracks its ad view
    // and asset maps; the delegate itself fills the last two core parameters.
    this.viewDelegate = viewDelegate;
    viewPopulator.trackDelegate(viewDelegate);
    core.trackAdView(
        viewDelegate.getAdView(),
        viewDelegate.getClickableAssetViewMap(),
        viewDelegate.getNonclickableAssetViewMap(),
        viewDelegate,
        viewDelegate);
    // The media view step runs only when this flag reads true, and is skipped when the overlay
    // provider returns no media view.
    if (zzy.zzrd().zzd(zzxh.zzcty).booleanValue()) {
      zzcq mediaView = overlayProvider.zzz();
      if (mediaView != null) {
        mediaView.zzb(viewDelegate.getAdView());
      }
    }
    // The exposure handler is added only when the delegate has a position watcher;
    // untrackDeleagate removes it under the same check.
    if (viewDelegate.getPositionWatcher() != null) {
      viewDelegate.getPositionWatcher().addMeasurementEventListener(exposureHandler);
    }
  }

  public synchronized void untrackDeleagate(NativeViewDelegate viewDelegate) {
    // The core untracks with the full asset map rather than the clickable and nonclickable maps
    // used when tracking; the stored delegate is cleared last.
    core.untrackAdView(viewDelegate.getAdView(), viewDelegate.getAssetViewMap());
    viewPopulator.untrackDelegate(viewDelegate);
    if (viewDelegate.getPositionWatcher() != null) {
      viewDelegate.getPositionWatcher().removeMeasurementEventListener(exposureHandler);
    }
    this.viewDelegate = null;
  }

  @Override
  public void notifyAdLoad() {
    // Listener dispatch runs on the executor, so depending on the executor it may happen after
    // super.notifyAdLoad returns.
    executor.execute(() -> {
      try {
        // Ids 1, 2 and 6 try to start an OMID session before calling their listener, 3 looks up
        // its listener by custom template id, 7 calls the instream callback without OMID, and any
        // other id is only logged. When the listener is missing, that id does nothing, not even
        // the OMID attempt.
        switch (assets.getTemplateId()) {
          case 1:
            if (loaderListeners.getContentAdLoadedListener() != null) {
              tryStartingOmidSession(PARTNER_NAME_GOOGLE);
              loaderListeners.getContentAdLoadedListener().onContentAdLoaded(contentAdHolder.get());
            }
            break;
          case 2:
            if (loaderListeners.getAppInstallAdLoadedListener() != null) {
              tryStartingOmidSession(PARTNER_NAME_GOOGLE);
              loaderListeners.getAppInstallAdLoadedListener().onAppInstallAdLoaded(appInstallAdHolder.get());
            }
            break;
          case 3:
            if (loaderListeners.getCustomTemplateAdLoadedListener(assets.getCustomTemplateId()) != null) {
              loaderListeners.getCustomTemplateAdLoadedListener(assets.getCustomTemplateId()).onCustomTemplateAdLoaded(customTemplateAdHolder.get());
            }
            break;
          case 6:
            if (loaderListeners.getUnifiedNativeAdLoadedListener() != null) {
              tryStartingOmidSession(PARTNER_NAME_GOOGLE);
              loaderListeners.getUnifiedNativeAdLoadedListener().onUnifiedNativeAdLoaded(unifiedNativeAdHolder.get());
            }
            break;
          case 7:
            if (loaderListeners.getInstreamAdLoadCallback() != null) {
              loaderListeners.getInstreamAdLoadCallback().onInstreamAdLoaded(instreamAdHolder.get());
            }
            break;
          default:
            zzk.e("Wrong native template id!");
            break;
        }
      } catch (RemoteException e) {
        zzk.zzc("RemoteException when notifyAdLoad is called", e);
      }
    });
    // Only template 7 skips this second core task; every other id, unknown ones included, posts
    // it.
    if (assets.getTemplateId() != 7) {
      executor.execute(zzx.zza(core));
    }
    super.notifyAdLoad();
  }

  @Override
  public synchronized void destroy() {
    // Core then assets are destroyed on the executor, while super.destroy runs on the calling
    // thread.
    executor.execute(() -> {
      core.destroy();
      assets.destroy();
    });
    super.destroy();
  }

  public void tryStartingOmidSession(String partnerName) {
    if (!isOmidEnabled()) {
      return;
    }
    AdWebView displayWebView = assets.getOmidDisplayWebView();
    AdWebView videoWebView = assets.getVideoWebView();
    if (displayWebView == null && videoWebView == null) {
      return;
    }
    boolean hasDisplayWebView = displayWebView != null;
    boolean hasVideoWebView = videoWebView != null;
    String contentUrl = null;
    // With no display web view, the video web view stands in and the content URL becomes
    // "javascript"; with a display web view the URL stays null.
    if (!hasDisplayWebView) {
      if (hasVideoWebView) {
        contentUrl = "javascript";
        displayWebView = videoWebView;
      } else {
        displayWebView = null;
        contentUrl = null;
      }
    }
    // A wrapper with no underlying WebView ends the attempt.
    if (displayWebView.getWebView() == null) {
      return;
    }
    if (zzbt.zzmc().zzi(context)) {
      // Joins the two version fields with a dot, e.g. 12 and 34 give "12.34".
      String format = String.format("%s.%s", versionInfo.buddyApkVersion, versionInfo.clientJarVersion);
      IObjectWrapper session = zzbt.zzmc().zza(
          format,
          displayWebView.getWebView(),
          "",
          "javascript",
          contentUrl,
          partnerName);
      // When no session comes back, nothing is stored in the assets or the web view.
      if (session == null) {
        return;
      }
      // Storing the session in the assets lets registerDisplayAdViewToOmid find it later.
      assets.setWrappedOmidSession(session);
      displayWebView.setOmidSession(session);
      // Whenever a video web view exists, its view is also registered with the session, whether or
      // not it stood in as the display web view.
      if (hasVideoWebView) {
        View webViewView = videoWebView.getView();
        if (webViewView != null) {
          zzbt.zzmc().zza(session, webViewView);
        }
      }
      zzbt.zzmc().zzi(session);
    }
  }

  public static boolean isViewVisible(View view) {
    // Both checks must pass: isShown needs the view and all its ancestors to be visible, and
    // getGlobalVisibleRect returns false when the view is clipped entirely off screen.
    return view.isShown() && view.getGlobalVisibleRect(new Rect(), null);
  }

  /**
   * Records at most one impression through this method, under the instance lock. When isHidden is
   * true it records at once without checking visibility. Otherwise it needs the flag to read true
   * and some clickable asset to be visible. If neither holds, nothing is recorded and the caller
   * must call again.
   */
  public void maybeRecordImpressionForAdView(
      View adView,
      Map<String, WeakReference<View>> clickableAssets,
      Map<String, WeakReference<View>> nonclickableAssets,
      boolean isHidden) {
    synchronized (this) {
      if (impressionRecorded) {
        return;
      }
      if (isHidden) {
        core.recordImpressionForAdView(adView, clickableAssets, nonclickableAssets);
        impressionRecorded = true;
        return;
      }
      // Otherwise record once any of the clickable asset views is visible on screen.
      if (!isHidden && zzy.zzrd().zzd(zzxh.zzcvc).booleanValue() && clickableAssets != null) {
        for (Map.Entry<String, WeakReference<View>> entry : clickableAssets.entrySet()) {
          // Assets whose weak reference has been cleared are skipped. Example: with two clickable
          // assets, the first cleared and the second shown, the second triggers the one recording
          // and the loop ends.
          View assetView = entry.getValue().get();
          if (assetView != null && isViewVisible(assetView)) {
            core.recordImpressionForAdView(adView, clickableAssets, nonclickableAssets);
            impressionRecorded = true;
            return;
          }
        }
      }
    }
  }
}
