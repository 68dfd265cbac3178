/*
 * Native ad banner view base that reports when the ad is rendered and when it counts as seen. The
 * first attach to a window runs trackFirstView, which reports rendering start and then, after
 * layout, rendering finish before calling trackImpression. trackImpression looks up the ad in
 * AdRegistry by adKey and checks which views in impressedViews are fully visible. It reports
 * either an impression failure or a recorded impression, and while the view is not fully visible
 * it re-runs itself through visibilityCheck every second. checkPending and impressionStartTime
 * gate these calls so a check or a render report is not repeated.
 */
package ads.ui;

import ads.option.AdOptionView;
import app.ads.AdManager;
import app.ads.AdRegistry;
import app.banner.AdDelegate;
import app.banner.BannerAdContainer;
import app.banner.BannerEventDelegate;
import app.banner.BannerLoadCallback;
import app.ads4.AdUtils;

import ad.reporting.AdReportManager;

import com.evlazo.ads.model.NativeAd2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseAdView extends FrameLayout {

    public TextView brandView, titleView, ctaView, ratingView, promotionalView;

    public ImageView iconView;

    public CardView cardView;

    public AdOptionView adOptionView;

    public String adKey;

    public AdDelegate delegate;

    /**
     * Built around this view; subclasses set it on their clickable children.
     */
    public final AdClickListener clickListener = new AdClickListener(this);

    /**
     * Stays zero until trackFirstView starts timing; any nonzero value blocks another render
     * report.
     */
    public long impressionStartTime;

    public boolean viewTracked;

    public boolean impressionSent;

    /**
     * Keys are the names sent in reports and values are the child views whose full visibility
     * counts toward an impression.
     */
    public final HashMap<String, View> impressedViews = new HashMap<>();

    /**
     * Lets only one trackImpression run per scheduled check; visibilityCheck sets it again.
     */
    public boolean checkPending = true;

    /**
     * Runs on the main handler a second after a check that found this view not fully visible, and
     * is skipped once the view has left the window.
     */
    public final Runnable visibilityCheck = () -> {
        checkPending = true;
        if (isAttachedToWindow()) {
            trackImpression();
        }
    };

    public BaseAdView(Context context, NativeAd2 ad) {
        super(context);
        if (ad != null) {
            adKey = ad.getAdId();
        }
    }

    /**
     * The first attach starts render tracking, and later attaches only re-check the impression.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!viewTracked) {
            trackFirstView();
        } else {
            trackImpression();
        }
    }

    /**
     * Returns the keys of registered views that are fully visible right now, or an empty list when
     * none are.
     */
    private List<String> getImpressedView() {
        ArrayList<String> list = new ArrayList<>();
        for (Map.Entry entry : impressedViews.entrySet()) {
            if (AdUtils.isFullyVisible((View) entry.getValue())) {
                list.add((String) entry.getKey());
            }
        }
        return list;
    }

    public final void trackFirstView() {
        if (!isAttachedToWindow() || impressionStartTime != 0) return;
        AdRegistry registry = AdRegistry.getInstance();
        NativeAd2 ad = (NativeAd2) registry.bannerAds.get(adKey);
        // An ad already marked clicked also stops render tracking.
        if (ad == null || ad.clicked) return;

        impressionStartTime = System.currentTimeMillis();
        AdReportManager.getInstance().trackRenderingStart(
                ad,
                new ArrayList<>(impressedViews.keySet()),
                false,
                getResources().getConfiguration().orientation,
                0
        );

        // Posted so the finish report runs after layout, when getWidth and getHeight hold measured
        // sizes, with the elapsed milliseconds cast to int.
        post(() -> {
            AdReportManager.getInstance().trackRenderingFinish(
                    ad,
                    impressedViews,
                    getWidth(),
                    getHeight(),
                    (int) (System.currentTimeMillis() - impressionStartTime),
                    false,
                    getResources().getConfiguration().orientation
            );
            viewTracked = true;
            trackImpression();
        });
    }

    public final void trackImpression() {
        if (!checkPending) return;
        checkPending = false;

        AdRegistry registry = AdRegistry.getInstance();
        NativeAd2 ad = (NativeAd2) registry.bannerAds.get(adKey);
        if (ad == null || AdManager.isExpired(ad)) return;

        boolean isFullyVisible = AdUtils.isFullyVisible(this);

        // "too small" means the whole banner is visible but no registered child is, and "not on
        // the page" means the banner is not fully visible. Keeping the message in ad.subtitle
        // reports each distinct failure once.
        if (getImpressedView().isEmpty() && !impressionSent) {
            if (!AdManager.isImpressionRecorded(ad)) {
                String message = isFullyVisible ? "too small" : "not on the page";
                if (!message.equals(ad.subtitle)) {
                    ad.subtitle = message;
                    AdReportManager.getInstance().trackImpressionFailure(ad);
                }
            }
        } else {
            // View size in dp over banner size, as a fraction rounded to two decimals: 960x300 px
            // at density 3 is 320x100 dp, so area is 3,200,000, divided by 320*100 gives 100, and
            // the result is 1.0.
            double area = getWidth() / AdUtils.density * getHeight() / AdUtils.density * 100.0;
            double ratio = Math.round((area / (ad.getBannerHeight() * ad.getBannerWidth()))) / 100.0;

            // Recorded once per ad; the delegate's listener hears the impression and the next
            // banner load is scheduled from the last load time.
            if (!AdManager.isImpressionRecorded(ad)) {
                AdManager.recordImpression(ad, ratio);
                AdReportManager.getInstance().trackImpressionSuccess(ad, false, getImpressedView(), AdUtils.visibleFraction(this), ratio);

                if (delegate != null) {
                    if (BannerAdContainer.getListener(((BannerEventDelegate) delegate).callback.view) != null) {
                        BannerAdContainer.getListener(((BannerEventDelegate) delegate).callback.view).onAdImpression();
                    }
                    BannerLoadCallback handler = ((BannerEventDelegate) delegate).callback;
                    BannerAdContainer.scheduleLoad(handler.view, handler.request, BannerAdContainer.getLastLoadTime(handler.view));
                }
            }

            // A second success report with the flag true goes out once, only when the whole view
            // is fully visible; ad.clicked marks it as sent.
            if (!ad.clicked && isFullyVisible) {
                ad.clicked = true;
                AdReportManager.getInstance().trackImpressionSuccess(ad, true, getImpressedView(), AdUtils.visibleFraction(this), ratio);
            }
        }

        if (!isFullyVisible) {
            // Removing first keeps a single pending check.
            AdUtils.removeFromMainHandler(visibilityCheck);
            AdUtils.postOnMainHandler(visibilityCheck, 1000L);
        }
    }

    public void setDelegate(AdDelegate delegate) {
        this.delegate = delegate;
    }
}
