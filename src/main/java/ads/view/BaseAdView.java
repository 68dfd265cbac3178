/*
 * Provides the shared state and lifecycle tracking for native ad views. Subclasses fill viewMap
 * with named child views and set ad, skipDelay and the other fields. On first attach this class
 * reports rendering start, then on a later posted turn reports rendering finish and one
 * impression. trackImpression also starts a single AdSkipTimer when a skip delay is set. skipAd
 * logs an AD_SKIP event, then either forwards a click or reloads the container, depending on the
 * ad's skip type.
 */
package ads.view;

import app.ads.AdManager;
import app.ads4.AdUtils;
import app.ads4.TimeBadgeDrawable;
import ad.model.AdEventParams;
import ad.model.AdReport;
import ad.reporting.AdReportManager;
import com.evlazo.ads.model.VideoAd;
import listener.AdClickListener;
import app.callbacks.AdClickListener2;
import ads.option.AdOptionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public abstract class BaseAdView extends FrameLayout {
    /**
     * Maps report names such as "title" or "video" to the views shown; it feeds the rendering
     * reports and the list of fully visible views sent with the impression.
     */
    public final HashMap<String, View> viewMap = new HashMap<>();
    public final AdClickHandler clickListener;
    public final boolean fullScreen;
    public boolean cardStyle;
    public FrameLayout closeButton;
    public ImageView skipIcon;
    public long skipDelay;
    public AdSkipTimer skipTimer;
    public VideoAdView videoView;
    public FrameLayout mediaContainer;
    public FrameLayout contentContainer;
    public boolean hasMedia;
    public ImageView mediaImage;
    public VideoAd ad;
    public CardView iconCard;
    /**
     * Zero means not yet attached; it is set once, so a later re-attach does not restart rendering
     * tracking.
     */
    public long attachTime;
    public ImageView iconImage;
    public TextView titleView;
    public TextView descriptionView;
    public TextView brandView;
    public TextView actionButton;
    public AdOptionView optionView;

    public int orientation;
    public AdClickListener2 delegate;
    public TimeBadgeDrawable countdownDrawable;

    public long impressionTime;

    public BaseAdView(Context context, boolean fullScreen) {
        super(context);
        clickListener = new AdClickHandler(this);
        this.fullScreen = fullScreen;
    }

    /**
     * Collects the names of viewMap entries whose views AdUtils reports as fully visible; the
     * order follows HashMap iteration and is not fixed.
     */
    private List<String> getImpressedView(){
        final var views = new ArrayList<String>();
        for (Map.Entry entry : viewMap.entrySet()) {
            if(AdUtils.isFullyVisible((View) entry.getValue())) {
                views.add((String) entry.getKey());
            }
        }
        return views;
    }

    public final void trackImpression() {
        // Rendering finish is reported once, with attachTime subtracted from impressionTime as its
        // duration; for example, attaching at 1000 ms and running this at 1180 ms gives 180.
        if (impressionTime == 0) {
            impressionTime = System.currentTimeMillis();
            AdReportManager.getInstance().trackRenderingFinish(ad, viewMap, getWidth(), getHeight(), (int) (impressionTime - attachTime), !fullScreen, getResources().getConfiguration().orientation);
        }
        // Runs only when AdManager has no recorded impression for this ad and the ad is not
        // expired; the success is reported twice, with the boolean flag false and then true, and
        // forwarded to the activity's callback when one is set.
        if (!AdManager.isImpressionRecorded(ad) && !AdManager.isExpired(ad)) {
            AdManager.recordImpression(ad, null);
            AdReportManager.getInstance().trackImpressionSuccess(ad, false, getImpressedView(), AdUtils.visibleFraction(this), null);
            AdReportManager.getInstance().trackImpressionSuccess(ad, true, getImpressedView(), AdUtils.visibleFraction(this), null);
            if (delegate != null) {
                final AdClickListener callback = ((ActivityHolder) delegate).fullScreenAdView.adEventCallback;
                if (callback != null) {
                    callback.onAdImpression();
                }
            }
        }
        // The null check keeps repeated calls from starting a second timer.
        if (skipDelay > 0 && skipTimer == null) {
            skipTimer = new AdSkipTimer(this, skipDelay);
            skipTimer.start();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attachTime == 0) {
            attachTime = System.currentTimeMillis();
            AdReportManager.getInstance().trackRenderingStart(ad, new ArrayList<>(viewMap.keySet()), !fullScreen, getResources().getConfiguration().orientation, 0);
            // Deferred with post, so the impression check runs after the current attach callback
            // rather than inside it.
            post(this::trackImpression);
        }
    }

    public final void skipAd() {
        if (delegate != null) {
            final var holder = (ActivityHolder) delegate;
            final var reportManager = AdReportManager.getInstance();
            final var shownAd = holder.fullScreenAdView.ad;
            // Milliseconds since the activity recorded shownAtMillis, narrowed to int for the
            // report.
            final var shownDuration = (int) (System.currentTimeMillis() - holder.fullScreenAdView.shownAtMillis);
            if (!AdManager.isExpired(shownAd)) {
                final var event = new AdReport("AD_SKIP");
                final var params = new AdEventParams();
                params.setAdId(shownAd.getAdId());
                params.setAdType(shownAd.getType().name());
                params.setAdUnitId(shownAd.getAdUnitId());
                params.setDefaults();
                params.setConnectionType(AdUtils.getConnectionType());
                params.setTimestamp(System.currentTimeMillis());
                params.setCountdownTime(shownAd.getCountdownTime());
                params.setDisplayDuration(shownDuration);
                params.setSkipType(shownAd.getSkipType());
                event.setData(params);
                reportManager.saveReport(event);
            }
            // Skip type 1 marks the activity for a pending reload and hands off to
            // AdManager.handleClick instead of reloading now; other types reload the container
            // directly.
            if (holder.fullScreenAdView.ad.getSkipType() == 1) {
                final var activity = holder.fullScreenAdView;
                activity.pendingReload = true;
                AdManager.handleClick(activity.ad, null, null);
                return;
            }
            holder.fullScreenAdView.adView.reloadAd();
        }
    }

    public void setDelegate(AdClickListener2 delegate) {
        this.delegate = delegate;
    }
}
