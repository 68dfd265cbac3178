/*
 * A FrameLayout that hosts one banner, checks its size and visibility before loading, and retries
 * loads through the main handler. Subclasses supply loadAd, and BannerLoadCallback reads and
 * writes the ad id, listener and delay through the static accessors. lastLoadTime holds the delay
 * used for every retry and repost. pendingRunnable holds the most recent retry, so attach and
 * detach can cancel it or post it again.
 */
package app.banner;

import app.core.AppContext;

import ads.ui.BaseAdView;
import ads.ui.ClassicAdView;
import ads.ui.NativeAdView2;
import ads.ui.SimpleAdView;

import app.ads.AdManager;
import app.ads.AdRegistry;
import app.ads.CrashReporter;
import app.ads4.AdUtils;
import app.request.AdLoadError;

import com.evlazo.ads.model.NativeAd2;
import com.google.android.gms.common.internal.Preconditions;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BannerAdContainer extends FrameLayout {

    private String adId;
    private BannerListener listener;
    private long lastLoadTime;
    private Runnable pendingRunnable;

    public BannerAdContainer(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Preconditions.checkNotNull(context, "Context cannot be null.");
        // The shared AppContext is set up once, from the first container's context.
        // createBannerView builds every banner view from AppContext.context.
        if (AppContext.context == null) {
            AppContext.init(context, null, null);
        }
    }

    public abstract void loadAd(BannerAd2 bannerAd2);

    public static long getLastLoadTime(BannerAdContainer bannerAdContainer) {
        return bannerAdContainer.lastLoadTime;
    }

    public static long setLastLoadTime(BannerAdContainer bannerAdContainer, long j) {
        bannerAdContainer.lastLoadTime = j;
        return j;
    }

    /**
     * Picks the view class from the ad's variation: 1 gives SimpleAdView, 2 gives ClassicAdView
     * and 3 gives NativeAdView2. Any other value, or an exception while building the view, returns
     * null. The callback reports that null as error 1000 and schedules a retry.
     */
    public static BaseAdView createBannerView(BannerAdContainer bannerAdContainer, NativeAd2 nativeAd2) {
        // Calling getClass() throws NullPointerException when the container is null, before any
        // view is built.
        bannerAdContainer.getClass();
        try {
            if (nativeAd2.getVariation() == 1) {
                return new SimpleAdView(AppContext.context, nativeAd2);
            }
            if (nativeAd2.getVariation() == 2) {
                return new ClassicAdView(AppContext.context, nativeAd2);
            }
            if (nativeAd2.getVariation() == 3) {
                return new NativeAdView2(AppContext.context, nativeAd2);
            }
            return null;
        } catch (Exception e) {
            CrashReporter.reportException(e, true);
            return null;
        }
    }

    public static BannerListener getListener(BannerAdContainer bannerAdContainer) {
        return bannerAdContainer.listener;
    }

    public static void scheduleLoad(BannerAdContainer bannerAdContainer, BannerAd2 bannerAd2, long j) {
        bannerAdContainer.scheduleLoadDelayed(bannerAd2, j);
    }

    /**
     * Looks up the ad stored in the registry under this container's current id. An empty or null
     * id returns null without a lookup.
     */
    private NativeAd2 getBannerAdInfo() {
        if (TextUtils.isEmpty(this.adId)) {
            return null;
        }
        return (NativeAd2) AdRegistry.getInstance().bannerAds.get(this.adId);
    }

    /**
     * The result is the width times the height of the part of the view that is visible on screen.
     * For example, 320 by 50 visible pixels give 16000. A view that is entirely clipped or hidden
     * gives 0, which makes tryLoad defer.
     */
    private int getVisibleArea() {
        Rect appWindowArea = new Rect();
        getWindowVisibleDisplayFrame(appWindowArea);
        int[] iArr = new int[2];
        getLocationInWindow(iArr);
        Rect visibleRect = new Rect();
        if (!getGlobalVisibleRect(visibleRect)) {
            return 0;
        }
        int width = visibleRect.width();
        return visibleRect.height() * width;
    }

    public static String getAdId(BannerAdContainer bannerAdContainer) {
        return bannerAdContainer.adId;
    }

    /**
     * Width is checked before height. A size of 300 by 40 therefore reports only error 1008, not
     * 1009. The listener call is posted with delay 0, so it runs after this method has already
     * returned false.
     */
    public final boolean isAdSizeValid(BannerAd2 bannerAd2) {
        if (bannerAd2.getAdSize().getWidth() < 320) {
            if (this.listener != null) {
                AdUtils.postOnMainHandler(() -> notifyWidthTooSmall(bannerAd2), 0);
            }
            return false;
        } else if (bannerAd2.getAdSize().getHeight() >= 50) {
            return true;
        } else {
            if (this.listener != null) {
                AdUtils.postOnMainHandler(() -> notifyHeightTooSmall(bannerAd2), 0);
            }
            return false;
        }
    }

    public final void notifyWidthTooSmall(BannerAd2 bannerAd2) {
        BannerListener bannerAdEventListener = this.listener;
        String adUnitId = bannerAd2.getAdUnitId();
        AdManager adsUtils = AdManager.instance;
        bannerAdEventListener.onAdFailedToLoad(new AdLoadError(1008, "Not enough space to show ad, The minimum width is 320dp.", adUnitId));
    }

    /**
     * Loads at once only if the view is laid out, shown, fully opaque and at least partly on
     * screen. Otherwise it schedules another attempt after j milliseconds.
     */
    public final void tryLoad(BannerAd2 bannerAd2, long j) {
        if (getWidth() <= 0 || getHeight() <= 0 || !isShown() || getAlpha() < 1.0f || getVisibleArea() <= 0) {
            scheduleLoadDelayed(bannerAd2, j);
        } else {
            loadAd(bannerAd2);
        }
    }

    public final void notifyHeightTooSmall(BannerAd2 bannerAd2) {
        BannerListener bannerAdEventListener = this.listener;
        String adUnitId = bannerAd2.getAdUnitId();
        AdManager adsUtils = AdManager.instance;
        bannerAdEventListener.onAdFailedToLoad(new AdLoadError(1009, "Not enough space to show ad.", adUnitId));
    }

    // Retries after the given delay and loads only while the view is visible.
    public final void scheduleLoadDelayed(BannerAd2 bannerAd2, long j) {
        // A delay of zero or less posts nothing. With a zero refresh frequency, failed or deferred
        // loads therefore stop retrying.
        if (j > 0) {
            if (getWidth() <= 0 || getHeight() <= 0 || !isShown() || getAlpha() < 1.0f || getVisibleArea() <= 0) {
                // If the view is not visible now, the retry runs the full check in tryLoad. If it
                // is visible now, the retry checks only isShown when it fires.
                this.pendingRunnable = () -> tryLoad(bannerAd2, j);
            } else {
                this.pendingRunnable = () -> {
                    if (isShown()) {
                        loadAd(bannerAd2);
                    } else {
                        scheduleLoadDelayed(bannerAd2, j);
                    }
                };
            }
            AdUtils.postOnMainHandler(this.pendingRunnable, j);
        }
    }

    public void setAdId(String str) {
        this.adId = str;
    }

    // A detached banner waits for no retry, which would hold it and post itself again for good;
    // the retry is posted again when the banner is attached again.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AdUtils.removeFromMainHandler(this.pendingRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The runnable is removed before it is posted again so that it is not queued twice. It is
        // reposted with the stored refresh delay, not with the delay it was first scheduled with.
        if (this.pendingRunnable != null) {
            AdUtils.removeFromMainHandler(this.pendingRunnable);
            AdUtils.postOnMainHandler(this.pendingRunnable, this.lastLoadTime);
        }
    }

    public void setBannerAdEventListener(BannerListener bannerAdEventListener) {
        this.listener = bannerAdEventListener;
    }
}
