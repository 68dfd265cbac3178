/*
 * Binds one placement's native ad content into caller-supplied asset views and drives the
 * rendering, impression and click reporting for it. bindAd first clears earlier state through
 * unbindAd. It then fills text and bitmaps from the registry's NativeAdWrapper, wires one shared
 * click listener, places the ad-option overlay in a corner and calls scheduleImpression.
 * scheduleImpression reports the rendering start and posts a task that reports the rendering
 * finish and calls updateImpression. updateImpression records the impression once
 * NativeAdValidator accepts the views, and re-posts a visibility check while the layout is not
 * fully visible. All ad state is looked up by placementId in AdRegistry's nativeAds and
 * nativeHandles maps, and pendingCheck gates every updateImpression run.
 */
package app.ads2;

import app.nativead.NativeAdViews;
import app.ads.AdManager;
import app.ads.AdRegistry;
import app.ads.AppPreferences;
import ads.option.AdOptionView;
import ad.reporting.AdReportManager;
import app.ads4.AdUtils;
import app.ads4.LayoutFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evlazo.ads.model.AdItem;
import com.evlazo.ads.model.AdSlotListener;
import com.evlazo.ads.model.AdType;
import com.evlazo.ads.model.VideoCtaAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract, so a concrete subclass supplies the layout. The constructors only keep the Context,
 * which bindAd later uses to build the AdOptionView.
 */
public abstract class NativeAdLayout extends FrameLayout {

    // ================= RUNTIME VIEWS =================

    private AdOptionView adOptionView;
    /**
     * Asset views of the current binding. It is null before bindAd and after unbindAd(true), and
     * each method that touches assets checks it first.
     */
    private NativeAdViews nativeAdViews;
    private Context context;

    // ================= VISIBILITY / IMPRESSION =================

    private boolean pendingCheck;
    /**
     * Last failure reason computed by updateImpression: "not on the page", "too small", a
     * validator name plus a formatted value, or null. It decides whether the retry task is queued
     * again.
     */
    private String visibilityReason;
    /**
     * Lookup key into AdRegistry's nativeAds and nativeHandles maps. bindAd sets it and unbindAd
     * leaves it unchanged.
     */
    private String placementId;

    // ================= INTERACTION / TIMING =================

    private long renderStartTime;
    /**
     * Set by onAssetClicked before it calls updateImpression, so a click counts as a valid
     * impression even when no content asset is fully visible. unbindAd resets it.
     */
    private boolean clicked;
    /**
     * Posted on the main handler by updateImpression. It re-arms pendingCheck, since
     * updateImpression returns at once without it. While detached it skips the check but leaves
     * pendingCheck set, so the next onAttachedToWindow can consume it.
     */
    private final Runnable visibilityCheckTask = () -> {
        pendingCheck = true;
        if (isAttachedToWindow()) updateImpression();
    };
    /**
     * Set only by the posted rendering-finish task. onAttachedToWindow uses it to choose between
     * restarting scheduleImpression and running a plain updateImpression.
     */
    private boolean impressionLogged;

    public NativeAdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    /**
     * The four-argument FrameLayout constructor exists from API level 21 onward.
     */
    public NativeAdLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /**
     * Maps asset keys to the bound views that are currently shown (isShown also checks every
     * ancestor). It ignores the ad's content, so an empty view still counts. The result serves as
     * the rendered-asset list in rendering reports and as the lookup for which key a clicked view
     * belongs to.
     */
    private HashMap<String, View> getAssets() {
        HashMap<String, View> assets = new HashMap<>();

        if (nativeAdViews != null) {
            if (nativeAdViews.getTitleView() != null && nativeAdViews.getTitleView().isShown()) {
                assets.put("title", nativeAdViews.getTitleView());
            }

            if (nativeAdViews.getDescriptionView() != null && nativeAdViews.getDescriptionView().isShown()) {
                assets.put("description", nativeAdViews.getDescriptionView());
            }

            if (nativeAdViews.getBrandView() != null && nativeAdViews.getBrandView().isShown()) {
                assets.put("brand", nativeAdViews.getBrandView());
            }

            if (nativeAdViews.getCallToActionView() != null && nativeAdViews.getCallToActionView().isShown()) {
                assets.put("cta", nativeAdViews.getCallToActionView());
            }

            if (nativeAdViews.getVideoView() != null && nativeAdViews.getVideoView().isShown()) {
                assets.put("video", nativeAdViews.getVideoView());
            }

            if (nativeAdViews.getIconView() != null && nativeAdViews.getIconView().isShown()) {
                assets.put("icon", nativeAdViews.getIconView());
            }

            if (nativeAdViews.getImageView() != null && nativeAdViews.getImageView().isShown()) {
                assets.put("image", nativeAdViews.getImageView());
            }
        }

        // The overlay is reported as ad_option even when nativeAdViews is null.
        if (adOptionView != null && adOptionView.isShown()) assets.put("ad_option", adOptionView);
        return assets;
    }

    /**
     * Counts leaf views under root recursively; ViewGroups themselves add nothing. For example, a
     * root holding an ImageView and a LinearLayout with two TextViews returns 3, and an empty
     * ViewGroup adds 0.
     */
    public static int countViews(ViewGroup root) {
        if (root == null) return 0;

        int count = 0;
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                count += countViews((ViewGroup) child);
            } else {
                count++;
            }
        }
        return count;
    }

    /**
     * Collects the names of the assets that have content and are fully visible.
     */
    public final ArrayList collectValidAssets(boolean forceClose) {
        // forceClose widens the checks: it adds brand and lets video, image and icon count
        // whatever the ad type. Without it, a Native ad reports video, or image only when it has
        // no video, and a NativeBanner ad reports icon.
        ArrayList<String> assets = new ArrayList<>();
        NativeAdWrapper nativeAdHandle = AdRegistry.getInstance().nativeHandles.get(placementId);
        // An empty list here makes updateImpression treat the impression as invalid unless a click
        // happened.
        if (nativeAdViews == null || nativeAdHandle == null) return assets;

        if (!TextUtils.isEmpty(nativeAdHandle.getTitle()) && AdUtils.isFullyVisible(nativeAdViews.getTitleView())) {
            assets.add("title");
        }

        if (!TextUtils.isEmpty(nativeAdHandle.getDescription()) && AdUtils.isFullyVisible(nativeAdViews.getDescriptionView())) {
            assets.add("description");
        }

        if (!TextUtils.isEmpty(nativeAdHandle.getCallToAction()) && AdUtils.isFullyVisible(nativeAdViews.getCallToActionView())) {
            assets.add("cta");
        }

        if (forceClose && !TextUtils.isEmpty(nativeAdHandle.getBrand()) && AdUtils.isFullyVisible(nativeAdViews.getBrandView())) {
            assets.add("brand");
        }

        if (nativeAdHandle.adModel == AdType.Native || forceClose) {
            if (nativeAdHandle.hasVideo() && AdUtils.isFullyVisible(nativeAdViews.getVideoView())) {
                assets.add("video");
            }

            // With forceClose, a video ad can report both video and image.
            if ((!nativeAdHandle.hasVideo() || forceClose) && nativeAdHandle.getMainImage() != null && AdUtils.isFullyVisible(nativeAdViews.getImageView())) {
                assets.add("image");
            }
        }

        if (nativeAdHandle.adModel == AdType.NativeBanner || forceClose) {
            if (nativeAdHandle.getIcon() != null && AdUtils.isFullyVisible(nativeAdViews.getIconView())) {
                assets.add("icon");
            }
        }

        return assets;
    }

    /**
     * Tracks the rendering once, then checks the impression.
     */
    public final void scheduleImpression() {
        // Does nothing while detached or unbound; onAttachedToWindow calls this again on the next
        // attach.
        if (!isAttachedToWindow() || nativeAdViews == null) return;
        // A renderStartTime of 0 means rendering has not been reported for this binding. unbindAd
        // resets it, so each bind reports once.
        if (this.renderStartTime == 0) {
            final VideoCtaAd ctaAd = AdRegistry.getInstance().nativeAds.get(placementId);
            // A missing ad, or one whose clicked flag updateImpression has already set, stops
            // reporting and leaves renderStartTime at 0.
            if (ctaAd == null || ctaAd.clicked) return;

            renderStartTime = System.currentTimeMillis();
            AdReportManager.getInstance().trackRenderingStart(ctaAd,
                    // get the rendered assets
                    new ArrayList<>(getAssets().keySet()),
                    false,
                    // get orientation
                    getResources().getConfiguration().orientation,
                    // view count
                    countViews(this));

            // Runs in a later message on the view's thread, so the width, height and duration are
            // read after the current pass. The guard skips the report if unbindAd reset
            // renderStartTime to 0 before the task ran.
            post(() -> {
                if (this.renderStartTime > 0) {
                    AdReportManager.getInstance().trackRenderingFinish(ctaAd,
                            // get rendered assets
                            getAssets(),
                            // width
                            getWidth(),
                            // height
                            getHeight(),
                            // duration
                            (int) (System.currentTimeMillis() - this.renderStartTime),
                            false,
                            // orientation
                            getResources().getConfiguration().orientation);
                    // impression is logged
                    impressionLogged = true;
                    // impression check
                    updateImpression();
                }
            });
        }
    }

    /**
     * Shared handler behind every click listener that bindAd sets. The click is ignored unless the
     * views pass validation and the ad exists. When the config requires an impression before a
     * click, it is also ignored until one is recorded.
     */
    public final void onAssetClicked(String placementId, NativeAdWrapper nativeAdHandle, View clickedView) {
        final VideoCtaAd ctaAd = AdRegistry.getInstance().nativeAds.get(placementId);

        AdSlotListener invalid = NativeAdValidator.validateAd(nativeAdViews, nativeAdHandle, false);
        if (invalid != null || ctaAd == null) return;
        if (AdManager.isImpressionRecorded(ctaAd) || // impression recorded
                !AppPreferences.getInstance().getAdConfig().isImpressionRequiredForClick() // impression not required before a click
        ) {
            // Setting clicked and pendingCheck lets updateImpression treat the click as valid and
            // record an impression first when it can.
            this.clicked = true;
            this.pendingCheck = true;
            updateImpression();
            // element stays null when the clicked view is not among the currently shown assets.
            String element = null;
            for (Map.Entry<String, View> entry : getAssets().entrySet()) {
                if (clickedView == entry.getValue()) {
                    element = entry.getKey();
                    break;
                }
            }
            // The handle's listener gets onAdClicked only when handleClick returns true and the ad
            // has not expired.
            boolean clickNotHandled = AdManager.handleClick(ctaAd, element, new NativeAdEventForwarder(nativeAdHandle, ctaAd));
            if (nativeAdHandle != null && nativeAdHandle.listener != null && clickNotHandled && !AdManager.isExpired(ctaAd)) {
                nativeAdHandle.listener.onAdClicked();
            }
        }
    }

    public void bindAd(NativeAdViews viewSet, String placementId) {
        // Passing true clears the previous views' content and listeners, cancels the retry task
        // and resets every per-binding flag before the new placement is stored.
        unbindAd(true);

        this.placementId = placementId;
        this.nativeAdViews = viewSet;

        // whether to check impression
        pendingCheck = true;
        final VideoCtaAd ad = AdRegistry.getInstance().nativeAds.get(placementId);
        // Without a registered ad the method returns before wiring views, adding the overlay or
        // scheduling, but pendingCheck stays set.
        if (ad == null) return;

        final NativeAdWrapper nativeAdHandle = AdRegistry.getInstance().nativeHandles.get(placementId);
        // One listener for all assets, so onAssetClicked receives the placement and handle
        // captured at bind time.
        final View.OnClickListener clickListener = clickedView -> {
            onAssetClicked(placementId, nativeAdHandle, clickedView);
        };

        if (nativeAdViews != null && nativeAdHandle != null) {
            final VideoCtaAd ctaAd = AdRegistry.getInstance().nativeAds.get(this.placementId);
            if (ctaAd != null) {
                if (nativeAdViews.getVideoView() != null && nativeAdHandle.hasVideo()) {
                    nativeAdViews.getVideoView().loadAd(placementId);
                    nativeAdViews.getVideoView().setOnClickListener(clickListener);
                }
                if (nativeAdViews.getImageView() != null && nativeAdHandle.hasCoverImage()) {
                    Bitmap bit = nativeAdHandle.getMainImage();
                    if (bit != null) {
                        nativeAdViews.getImageView().setImageBitmap(bit);
                        nativeAdViews.getImageView().setOnClickListener(clickListener);
                    } else {
                        // Here no bitmap or listener is set on the image view; that is left to the
                        // NativeMainImageCallback, which is given this layout, the handle and the
                        // listener.
                        AdManager.downloadImageCached(ctaAd.getImageUrl(), ctaAd.getImageHash(), new NativeMainImageCallback(this, nativeAdHandle, clickListener));
                    }
                }
                if (nativeAdViews.getIconView() != null && nativeAdHandle.hasIcon()) {
                    Bitmap bit = nativeAdHandle.getIcon();
                    if (bit != null) {
                        nativeAdViews.getIconView().setImageBitmap(bit);
                        nativeAdViews.getIconView().setOnClickListener(clickListener);
                    } else {
                        // The icon follows the same deferred path as the main image, through
                        // NativeIconCallback.
                        AdManager.downloadImageCached(ctaAd.getIconUrl(), ctaAd.getIconHash(), new NativeIconCallback(this, nativeAdHandle, clickListener));
                    }
                }
                // A text view whose ad text is empty gets no text and no click listener here.
                if (nativeAdViews.getTitleView() != null && !TextUtils.isEmpty(nativeAdHandle.getTitle())) {
                    nativeAdViews.getTitleView().setText(nativeAdHandle.getTitle());
                    nativeAdViews.getTitleView().setOnClickListener(clickListener);
                }
                if (nativeAdViews.getDescriptionView() != null && !TextUtils.isEmpty(nativeAdHandle.getDescription())) {
                    nativeAdViews.getDescriptionView().setText(nativeAdHandle.getDescription());
                    nativeAdViews.getDescriptionView().setOnClickListener(clickListener);
                }
                if (nativeAdViews.getBrandView() != null && !TextUtils.isEmpty(nativeAdHandle.getBrand())) {
                    nativeAdViews.getBrandView().setText(nativeAdHandle.getBrand());
                    nativeAdViews.getBrandView().setOnClickListener(clickListener);
                }
                if (nativeAdViews.getCallToActionView() != null && !TextUtils.isEmpty(nativeAdHandle.getCallToAction())) {
                    nativeAdViews.getCallToActionView().setText(nativeAdHandle.getCallToAction());
                    nativeAdViews.getCallToActionView().setOnClickListener(clickListener);
                }
            }
        }

        // The overlay defaults to the top-right corner. ad.metadata selects one of three other
        // Corner values, and any other value keeps the default.
        int gravity = Gravity.RIGHT | Gravity.TOP;
        if (ad.metadata != null) {
            if (ad.metadata == Corner.TOP_LEFT) {
                gravity = Gravity.LEFT | Gravity.TOP;
            } else if (ad.metadata == Corner.BOTTOM_LEFT) {
                gravity = Gravity.LEFT | Gravity.BOTTOM;
            } else if (ad.metadata == Corner.BOTTOM_RIGHT) {
                gravity = Gravity.RIGHT | Gravity.BOTTOM;
            }
        }
        // Created once per layout and reused across binds with the first bound ad, so later binds
        // only change its gravity.
        if (adOptionView == null) {
            addView(
                    adOptionView = new AdOptionView(context, ad),
                    LayoutFactory.createFrameLayoutParams(LayoutParams.WRAP_CONTENT, -2f));
        }
        LayoutParams params =
                (LayoutParams) adOptionView.getLayoutParams();
        params.gravity = gravity;
        scheduleImpression();
    }

    /**
     * Returns the views from the last bindAd, or null after unbindAd(true).
     */
    public static NativeAdViews getNativeViews(NativeAdLayout nativeLayout) {
        return nativeLayout.nativeAdViews;
    }

    /**
     * Returns the placement last passed to bindAd, even after unbindAd.
     */
    public static String getPlacementId(NativeAdLayout nativeLayout) {
        return nativeLayout.placementId;
    }

    public final void updateImpression() {
        // runs only when a check is pending
        if (!pendingCheck) return;
        // Cleared before any early return, so a failed check is not repeated until a click, a bind
        // or the retry task re-arms it.
        pendingCheck = false;
        final VideoCtaAd ctaAd = AdRegistry.getInstance().nativeAds.get(this.placementId);
        if (ctaAd == null || AdManager.isExpired(ctaAd)) {
            return;
        }
        // Whether the whole layout is fully on screen, kept apart from asset visibility because it
        // controls the second report and the retry.
        final boolean visible = AdUtils.isFullyVisible(NativeAdLayout.this);
        // Valid means at least one content asset is fully visible, or the user clicked.
        boolean validImpression = !collectValidAssets(false).isEmpty() || clicked;
        NativeAdWrapper nativeAdHandle = AdRegistry.getInstance().nativeHandles.get(this.placementId);
        if (validImpression) {
            // record the impression once the views pass validation
            if (!AdManager.isImpressionRecorded(ctaAd) &&
                    // valid
                    NativeAdValidator.validateAd(nativeAdViews, nativeAdHandle, false) == null) {

                // isImpressionRecorded guards this, so the first report is sent once per ad.
                AdManager.recordImpression(ctaAd, null);
                AdReportManager.getInstance().trackImpressionSuccess(ctaAd,
                        // is close?
                        false,
                        // assets
                        collectValidAssets(false),
                        // visibility
                        AdUtils.visibleFraction(this),
                        // error
                        null);

                // notify listener
                if (nativeAdHandle != null && nativeAdHandle.listener != null) {
                    nativeAdHandle.listener.onAdImpression();
                }
            }
            // report once more when the whole layout is visible
            if (visible) {
                // ctaAd.clicked marks that this full-visibility report was sent, so it goes out
                // once per ad. It also makes scheduleImpression skip rendering reports for that ad
                // afterwards.
                if (!ctaAd.clicked && AdManager.isImpressionRecorded(ctaAd)) {
                    ctaAd.clicked = true;
                    AdReportManager.getInstance().trackImpressionSuccess(ctaAd,
                            // is close?
                            true,
                            // assets
                            collectValidAssets(true),
                            // visibility
                            AdUtils.visibleFraction(this),
                            // error
                            null);
                }
            }
        }

        // check the reason behind impression failure
        if (!AdManager.isImpressionRecorded(ctaAd)) {
            // The reason depends on the state. Neither valid nor visible gives "not on the page";
            // visible but without valid assets gives "too small". Valid assets give the
            // validator's name plus AdItem.format of its value, or null when validation passes.
            // For example, a title view whose text differs from the ad title yields "title"
            // followed by the formatted 3.
            if (!validImpression && !visible) this.visibilityReason = "not on the page";
            else if (!validImpression) this.visibilityReason = "too small";
            else
                this.visibilityReason = NativeAdValidator.validateAd(nativeAdViews, nativeAdHandle, false) instanceof AdSlotListener
                        ? NativeAdValidator.validateAd(nativeAdViews, nativeAdHandle, false).name +
                        " " +
                        AdItem.format(NativeAdValidator.validateAd(nativeAdViews, nativeAdHandle, false).value)
                        : null;

            // A failure is reported only when the reason changes, with the reason kept in
            // ctaAd.subtitle, so repeated retries with the same reason send nothing.
            if (visibilityReason != null && !visibilityReason.equals(ctaAd.subtitle)) {
                ctaAd.subtitle = visibilityReason;
                AdReportManager.getInstance().trackImpressionFailure(ctaAd);
            }
        }

        // The retry is queued only while the layout is not fully visible and the reason is a
        // visibility one or null. Removing the task first keeps one pending copy, and the 1000 is
        // the delay argument passed to postOnMainHandler. A validator failure ends the retries.
        if (!visible && (visibilityReason == null ||
                visibilityReason.equals("not on the page") ||
                visibilityReason.equals("too small"))) {
            AdUtils.removeFromMainHandler(visibilityCheckTask);
            AdUtils.postOnMainHandler(visibilityCheckTask, 1000);
        }
    }

    public void unbindAd(boolean removeFromParent) {
        // Cancelling the task and resetting the flags happens whatever the argument is.
        AdUtils.removeFromMainHandler(visibilityCheckTask);

        pendingCheck = false;
        clicked = false;

        renderStartTime = 0;
        impressionLogged = false;

        visibilityReason = null;

        // With false, the views and their content stay bound and only the flags are reset;
        // placementId and adOptionView are kept in both cases.
        if (nativeAdViews != null && removeFromParent) {
            // Video
            if (nativeAdViews.getVideoView() != null) {
                nativeAdViews.getVideoView().reset();
                nativeAdViews.getVideoView().setOnClickListener(null);
            }

            // Main image
            if (nativeAdViews.getImageView() != null) {
                nativeAdViews.getImageView().setImageBitmap(null);
                nativeAdViews.getImageView().setOnClickListener(null);
            }

            // Icon
            if (nativeAdViews.getIconView() != null) {
                nativeAdViews.getIconView().setImageBitmap(null);
                nativeAdViews.getIconView().setOnClickListener(null);
            }

            // Text views
            if (nativeAdViews.getTitleView() != null) {
                nativeAdViews.getTitleView().setText(null);
                nativeAdViews.getTitleView().setOnClickListener(null);
            }
            if (nativeAdViews.getDescriptionView() != null) {
                nativeAdViews.getDescriptionView().setText(null);
                nativeAdViews.getDescriptionView().setOnClickListener(null);
            }
            if (nativeAdViews.getBrandView() != null) {
                nativeAdViews.getBrandView().setText(null);
                nativeAdViews.getBrandView().setOnClickListener(null);
            }

            // CTA button
            if (nativeAdViews.getCallToActionView() != null) {
                nativeAdViews.getCallToActionView().setText(null);
                nativeAdViews.getCallToActionView().setOnClickListener(null);
            }

            nativeAdViews = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Keeps the option overlay above asset views that may have been added after it.
        if (adOptionView != null) adOptionView.bringToFront();

        // Before the rendering-finish task has run, a new attach restarts rendering reporting.
        // Afterwards only updateImpression runs, which acts only if pendingCheck was left set, for
        // example by a retry that fired while detached.
        if (!impressionLogged) {
            scheduleImpression();
        } else {
            updateImpression();
        }
    }
}
