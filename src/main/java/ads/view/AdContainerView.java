/*
 * Builds a vertical ad container. In full-screen mode it first adds a right-aligned AdInfoLayout
 * that closes the ad when tapped. Below that sits a ScrollView whose FrameLayout holds one ad
 * view, picked by the ad's variation. reloadAd later swaps that view for an overlay view picked by
 * the overlay variation, reports the open result through AdReportManager, and finishes the host
 * activity on any failure. The delegate is shared with the current ad view through setDelegate and
 * is cast to ActivityHolder on the close and failure paths, so it must be one.
 */
package ads.view;

import app.ads.CrashReporter;
import app.ads4.AdUtils;
import app.ads4.LayoutFactory;
import ad.reporting.AdReportManager;
import com.evlazo.ads.model.VideoAd;
import app.callbacks.AdClickListener2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public final class AdContainerView extends LinearLayout {
    public final Context context;
    public final VideoAd adModel;
    public final FrameLayout scrollContent;
    /**
     * Set in the constructor only for variation 1 or 2, and replaced by reloadAd on a successful
     * swap.
     */
    public BaseAdView adView;
    /**
     * Kept here so reloadAd can pass it on to the replacement view; any non-null value must be an
     * ActivityHolder because of the casts below.
     */
    public AdClickListener2 delegate;

    public AdContainerView(Context context, VideoAd ad, boolean fullScreen) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        adModel = ad;

        if (fullScreen) {
            final var adTitle = new AdInfoLayout(context, ad);
            final var adTitleParam =
                    new LinearLayout.LayoutParams(
                            LayoutFactory.toPx(LayoutParams.WRAP_CONTENT),
                            LayoutFactory.toPx(LayoutParams.WRAP_CONTENT));
            adTitleParam.setMargins(
                    AdUtils.dpToPx(0),
                    AdUtils.dpToPx(8),
                    AdUtils.dpToPx(0),
                    AdUtils.dpToPx(8));
            adTitleParam.gravity = Gravity.RIGHT;
            addView(adTitle, adTitleParam);
            adTitle.setOnClickListener(this::onCloseClick);
        }

        final var scrollView = new ScrollView(context);
        // Fill-viewport stretches the child to the visible height, so the ad area fills the screen
        // when its content is shorter than the viewport.
        scrollView.setFillViewport(true);
        final var scrollParams =
                new LinearLayout.LayoutParams(
                        LayoutFactory.toPx(LayoutParams.MATCH_PARENT),
                        LayoutFactory.toPx(LayoutParams.MATCH_PARENT));
        scrollParams.gravity = Gravity.TOP;
        addView(scrollView, scrollParams);

        scrollContent = new FrameLayout(context);
        final var scrollContentParams =
                new LinearLayout.LayoutParams(
                        LayoutFactory.toPx(LayoutParams.MATCH_PARENT),
                        LayoutFactory.toPx(LayoutParams.MATCH_PARENT));
        scrollContentParams.gravity = Gravity.TOP;
        scrollView.addView(scrollContent, scrollContentParams);

        if (ad.getVariation() == 1) {
            adView = new NativeAdLayout(context, ad, fullScreen);
        } else if (ad.getVariation() == 2) {
            adView = new NativeCardAdView(context, ad, fullScreen);
        }
        final var adParams =
                new LinearLayout.LayoutParams(
                        LayoutFactory.toPx(LayoutParams.MATCH_PARENT),
                        LayoutFactory.toPx(LayoutParams.MATCH_PARENT));
        adParams.gravity = Gravity.TOP;
        scrollContent.addView(adView, adParams);
    }

    /**
     * Replaces the shown ad view with an overlay view: overlay variation 0 builds NativeAdView2
     * from the current view, 1 builds NativeAdView3, and any other value is reported as an open
     * failure with code 1000. Success returns early; the no-view path and the exception path both
     * end by finishing the activity.
     */
    public final void reloadAd() {
        try {
            BaseAdView newAdView = null;
            if (adModel.getOverlayVariation() == 0) {
                newAdView = new NativeAdView2(context, adModel, adView);
            } else if (adModel.getOverlayVariation() == 1) {
                newAdView = new NativeAdView3(context, adModel);
            }
            if (newAdView != null) {
                // The new view is added before the old one is removed, so scrollContent is not
                // left without an ad between the two calls.
                scrollContent.addView(newAdView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                scrollContent.removeView(adView);
                adView = newAdView;
                // Re-applies the stored delegate so the replacement view gets the same listener as
                // the view it replaced.
                setDelegate(delegate);
                AdReportManager.getInstance().trackAdOpen(adModel, false);
                return;
            } else {
                AdReportManager.getInstance().trackAdOpenFailure(
                        adModel,
                        1000,
                        "Internal Error",
                        false);
            }
        } catch (Exception e) {
            AdReportManager.getInstance().trackAdOpenFailure(
                    adModel,
                    1000,
                    e.getMessage(),
                    false);
            CrashReporter.reportException(e, true);
        }
        if (delegate != null) {
            ((ActivityHolder) delegate).fullScreenAdView.finish();
        }
    }

    public final void onCloseClick(View itemView) {
        if (delegate != null) {
            ((ActivityHolder) delegate).fullScreenAdView.finish();
        }
    }

    public void setDelegate(AdClickListener2 listener) {
        delegate = listener;
        if (adView != null) {
            adView.setDelegate(listener);
        }
    }
}
