/*
 * Draws one native ad as a rounded card over a blurred background. The constructor builds a fixed
 * view tree inside a NativeAdView: an icon, a headline and body block, a compact or full-width
 * call-to-action, a media area and a close button. The call-to-action form is chosen by whether
 * the width is at least 270. setNativeAdItem stores an AdItem and calls bindNativeAd, which fills
 * those views from the item's first NativeAd, sizes the media through MediaContainer and registers
 * everything with the NativeAdView. dispatchDraw paints the card background before the children,
 * and the close button reports the item's model to NativeAdManager.
 */
package app.ads7;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.W8_2;
import org.telegram.ui.Components.voip.A0_2;

public class NativeAdLayout extends FrameLayout
{
    /**
     * Receives the card's offset and supplies the paint for the rounded background in
     * dispatchDraw.
     */
    private final A0_2 blurView;

    /**
     * Kept so bindNativeAd can repeat the constructor's choice at the same 270 threshold: at least
     * 270 uses ctaView below the media, smaller uses ctaCompact in the icon row.
     */
    private final int layoutWidth;
    /**
     * The constructor width minus 150 when it is at least 270, else minus 98; for example 300
     * gives 150 and 250 gives 152. MediaContainer converts it with dp for the media view's layout
     * params.
     */
    private final int contentWidth;

    /**
     * Null until setNativeAdItem is called; while it is null, bindNativeAd returns at once and the
     * close button does nothing.
     */
    private AdItem adItem;

    private NativeAdView nativeAdView;

    private LinearLayout contentLayout;
    private ConstraintLayout bodyLayout;

    private CardView iconCard;
    private W8_2 iconPlaceholder;
    private ImageView iconView;

    private FrameLayout titleContainer;
    private TextView headlineView;
    private ImageView badgeIcon;
    private TextView bodyView;
    private TextView ctaCompact;

    private MediaContainer mediaContainer;
    private TextView ctaView;
    private ImageView closeButton;

    /**
     * A single drawable reused on every bind; its contents are replaced from each ad's headline.
     */
    private AvatarDrawable avatarDrawable = new AvatarDrawable();

    /**
     * Reused on every draw instead of allocating a rectangle per frame.
     */
    private final RectF bounds = new RectF();

    public NativeAdLayout(Context context, A0_2 blurView, int width) {
        super(context);

        this.blurView = blurView;
        layoutWidth = width;
        setWillNotDraw(false);

        // Computed once from the constructor width and not updated when the view is later measured
        // at another size.
        contentWidth = width - (width >= 270 ? 150 : 98);

        nativeAdView = new NativeAdView(context);
        addView(nativeAdView, LayoutHelper.f(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER, 8, 8, 8, 8));

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        nativeAdView.addView(contentLayout, LayoutHelper.e(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        bodyLayout = new ConstraintLayout(context);
        contentLayout.addView(bodyLayout, LayoutHelper.q(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        iconCard = new CardView(context);
        iconCard.setId(View.generateViewId());
        iconCard.setCardElevation(0);
        iconCard.setRadius(AndroidUtilities.dp(8));
        bodyLayout.addView(iconCard, LayoutHelper.b(50, 50, 8, 8, 0, 8));

        iconPlaceholder = new W8_2(context);
        iconCard.addView(iconPlaceholder, LayoutHelper.e(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));

        iconView = new ImageView(context);
        iconCard.addView(iconView, LayoutHelper.e(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));

        titleContainer = new FrameLayout(context);
        titleContainer.setId(View.generateViewId());
        bodyLayout.addView(titleContainer, LayoutHelper.b(0, 0, 8, 10, 8, 10));

        headlineView = new TextView(context);
        headlineView.setTextColor(Color.WHITE);
        headlineView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        headlineView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        headlineView.setEllipsize(TextUtils.TruncateAt.END);
        headlineView.setLines(1);
        headlineView.setMaxLines(1);
        headlineView.setSingleLine(true);
        // The 18 left margin leaves room for badgeIcon, which is 14 wide at the same left edge of
        // titleContainer.
        titleContainer.addView(headlineView, LayoutHelper.f(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT, 18, 0, 0, 0));

        badgeIcon = new ImageView(context);
        badgeIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        badgeIcon.setImageDrawable(Theme.H1);
        badgeIcon.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        titleContainer.addView(badgeIcon, LayoutHelper.f(14, LayoutHelper.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT, 0, 6, 0, 0));

        bodyView = new TextView(context);
        bodyView.setTextColor(Color.WHITE);
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        bodyView.setTypeface(AndroidUtilities.getTypeface());
        bodyView.setEllipsize(TextUtils.TruncateAt.END);
        bodyView.setLines(1);
        bodyView.setMaxLines(1);
        bodyView.setSingleLine(true);
        titleContainer.addView(bodyView, LayoutHelper.g(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));

        ctaCompact = new TextView(context);
        ctaCompact.setId(View.generateViewId());
        ctaCompact.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        ctaCompact.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
        ctaCompact.setGravity(Gravity.CENTER);
        ctaCompact.setTextColor(Theme.Y1(Theme.gi));
        ctaCompact.setLines(1);
        ctaCompact.setMaxLines(1);
        ctaCompact.setSingleLine(true);
        ctaCompact.setPadding(AndroidUtilities.dp(8), AndroidUtilities.dp(4), AndroidUtilities.dp(8), AndroidUtilities.dp(4));
        // Exactly one of the two call-to-action views starts visible, decided by the same width
        // test used for ctaView below.
        ctaCompact.setVisibility(width >= 270 ? GONE : VISIBLE);
        ctaCompact.setBackground(Theme.C1(AndroidUtilities.dp(6), Theme.Y1(Theme.ki), Theme.Y1(Theme.fa)));
        bodyLayout.addView(ctaCompact, LayoutHelper.b(LayoutHelper.WRAP_CONTENT, 36, 0, 8, 8, 8));

        mediaContainer = new MediaContainer(context);
        contentLayout.addView(mediaContainer, LayoutHelper.y(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER, 8, 8, 8, 8));

        ctaView = new TextView(context);
        ctaView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        ctaView.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
        ctaView.setGravity(Gravity.CENTER);
        ctaView.setTextColor(Theme.Y1(Theme.gi));
        ctaView.setLines(1);
        ctaView.setMaxLines(1);
        ctaView.setSingleLine(true);
        ctaView.setVisibility(width >= 270 ? VISIBLE : GONE);
        ctaView.setBackground(Theme.C1(AndroidUtilities.dp(6), Theme.Y1(Theme.ki), Theme.Y1(Theme.fa)));
        contentLayout.addView(ctaView, LayoutHelper.y(LayoutHelper.MATCH_PARENT, 36, Gravity.CENTER, 8, 8, 8, 8));

        closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.miniplayer_close);
        closeButton.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        closeButton.setBackground(Theme.o1(AndroidUtilities.dp(12), Color.GRAY));
        closeButton.setScaleType(ImageView.ScaleType.CENTER);
        // Clicking reports the current item's model with false to NativeAdManager; this layout
        // does not hide itself here.
        closeButton.setOnClickListener(view -> {
            if (adItem != null) {
                NativeAdManager.getInstance().onAdLoadStateChanged(adItem.getModel(), false);
            }
        });
        addView(closeButton, LayoutHelper.g(20, 20, Gravity.TOP | Gravity.LEFT));

        // Chain icon, title block and compact call-to-action across the row.
        ConstraintLayout.LayoutParams iconParams = (ConstraintLayout.LayoutParams) iconCard.getLayoutParams();
        iconParams.i = ConstraintLayout.LayoutParams.PARENT_ID;
        iconParams.l = ConstraintLayout.LayoutParams.PARENT_ID;
        iconParams.e = ConstraintLayout.LayoutParams.PARENT_ID;
        // Constraints refer to siblings by ID, which is why iconCard, titleContainer and
        // ctaCompact receive generated IDs when they are created.
        iconParams.g = titleContainer.getId();
        iconCard.setLayoutParams(iconParams);

        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) titleContainer.getLayoutParams();
        titleParams.i = ConstraintLayout.LayoutParams.PARENT_ID;
        titleParams.l = ConstraintLayout.LayoutParams.PARENT_ID;
        titleParams.f = iconCard.getId();
        titleParams.g = ctaCompact.getId();
        titleContainer.setLayoutParams(titleParams);

        ConstraintLayout.LayoutParams ctaParams = (ConstraintLayout.LayoutParams) ctaCompact.getLayoutParams();
        ctaParams.i = ConstraintLayout.LayoutParams.PARENT_ID;
        ctaParams.l = ConstraintLayout.LayoutParams.PARENT_ID;
        ctaParams.f = titleContainer.getId();
        ctaParams.h = ConstraintLayout.LayoutParams.PARENT_ID;
        ctaCompact.setLayoutParams(ctaParams);
    }

    /**
     * Uses only the first NativeAd in the item. It returns early when there is no item, no
     * NativeAdView, no ad list or a null first entry. An empty list makes get(0) throw; that
     * exception, like any other here, is recorded to Crashlytics and leaves the views only partly
     * bound.
     */
    public void bindNativeAd()
    {
        try{
            if (adItem == null || nativeAdView == null) return;
            if(adItem.getNativeAds() == null) return;
            if(adItem.getNativeAds().get(0) == null) return;

            NativeAd nativeAd = adItem.getNativeAds().get(0);

            // Close icon visibility follows the model's flag again on every bind.
            if(adItem.getModel().isShowCloseIcon())
                closeButton.setVisibility(VISIBLE);
            else closeButton.setVisibility(GONE);

            // A text view is registered with nativeAdView and filled only when its asset text is
            // non-empty; an empty headline or body just hides the view.
            if(!TextUtils.isEmpty(nativeAd.getHeadline()))
            {
                headlineView.setVisibility(VISIBLE);
                nativeAdView.setHeadlineView(headlineView);
                ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
            }
            else headlineView.setVisibility(GONE);

            if(!TextUtils.isEmpty(nativeAd.getBody()))
            {
                bodyView.setVisibility(VISIBLE);
                nativeAdView.setBodyView(bodyView);
                ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
            }
            else bodyView.setVisibility(GONE);

            if(!TextUtils.isEmpty(nativeAd.getCallToAction()))
            {
                // For example, a 300 wide layout shows the full-width button under the media,
                // while a 250 wide layout shows the compact button at the end of the icon row.
                if(layoutWidth >= 270)
                {
                    ctaView.setVisibility(VISIBLE);
                    ctaCompact.setVisibility(GONE);
                    nativeAdView.setCallToActionView(ctaView);
                }
                    else
                {
                    ctaCompact.setVisibility(VISIBLE);
                    ctaView.setVisibility(GONE);
                    nativeAdView.setCallToActionView(ctaCompact);
                }
                ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
            else
            {
                // Without call-to-action text, both buttons are hidden whatever the width.
                ctaCompact.setVisibility(GONE);
                ctaView.setVisibility(GONE);
            }

            // Placeholder avatar drawn from the ad headline.
            TLRPC.rD user = new TLRPC.NA();
            user.c = nativeAd.getHeadline();
            user.d = "";
            user.b = 0;
            avatarDrawable.G(user);
            // The placeholder always receives the headline-based avatar, so something can show
            // under or instead of the real icon.
            iconPlaceholder.setImageDrawable(avatarDrawable);

            // The icon view is registered on every bind, even when the ad has no icon.
            nativeAdView.setIconView(iconView);
            try{
                // There are three outcomes. A drawable is converted to a bitmap and hides the
                // placeholder. A URI only is shown with the placeholder kept. No icon data, or any
                // exception, hides the icon view and shows the placeholder.
                if(nativeAd.getIcon() == null)
                {
                    nativeAdView.getIconView().setVisibility(GONE);
                    iconPlaceholder.setVisibility(VISIBLE);
                }
                else
                {
                    if(nativeAd.getIcon().getDrawable() != null)
                    {
                        ((ImageView)nativeAdView.getIconView()).setImageBitmap(IconLoadCallback.toBitmap(nativeAd.getIcon().getDrawable()));
                        nativeAdView.getIconView().setVisibility(VISIBLE);
                        iconPlaceholder.setVisibility(GONE);
                    }
                    else if(nativeAd.getIcon().getUri() != null)
                    {
                        ((ImageView)nativeAdView.getIconView()).setImageURI(nativeAd.getIcon().getUri());
                        nativeAdView.getIconView().setVisibility(VISIBLE);
                        // The placeholder stays beneath in case the URI cannot be loaded here.
                        iconPlaceholder.setVisibility(VISIBLE);
                    }
                    else
                    {
                        nativeAdView.getIconView().setVisibility(GONE);
                        iconPlaceholder.setVisibility(VISIBLE);
                    }
                }
            }
            catch (Exception e)
            {
                // This inner catch keeps an icon failure from skipping the media binding and ad
                // registration that follow.
                nativeAdView.getIconView().setVisibility(GONE);
                iconPlaceholder.setVisibility(VISIBLE);
            }

            // registerNativeAd runs last, after every asset view has been set on nativeAdView and
            // the media view's layout params are in place.
            mediaContainer.bindMedia(nativeAd, nativeAdView);
            nativeAdView.registerNativeAd(nativeAd, mediaContainer.mediaView);

        }
        catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The background covers the whole view, including the 8 dp margins around nativeAdView.
        bounds.set(0,0, getWidth(), getHeight());
        // The offset passed is this view's position plus its parent's, so the parent must be a
        // View while drawing, or the cast fails.
        blurView.u(getX() + ((View) getParent()).getX(), getY() + ((View) getParent()).getY());

        // The rounded rectangle is drawn before super.dispatchDraw so every child appears on top
        // of it.
        canvas.drawRoundRect(bounds, AndroidUtilities.dp(28), AndroidUtilities.dp(28), blurView.j());
        super.dispatchDraw(canvas);
    }

    public AdItem getNativeAdItem() {
        return adItem;
    }

    /**
     * Setting an item binds at once; passing null stores null and leaves the views as they were.
     */
    public void setNativeAdItem(AdItem adItem)
    {
        this.adItem = adItem;
        bindNativeAd();
    }

    /**
     * An inner class, so it can read contentWidth from the enclosing layout.
     */
    public class MediaContainer extends ConstraintLayout
    {
        private final MediaView mediaView;

        public MediaContainer(Context context)
        {
            super(context);
            mediaView = new MediaView(context);
            addView(mediaView, LayoutHelper.a(0,0));
        }

        /**
         * With a null ad or view, nothing changes; a null media content throws inside the try and
         * is only recorded to Crashlytics.
         */
        public void bindMedia(NativeAd nativeAd, NativeAdView nativeAdView)
        {
            if(nativeAd == null || nativeAdView == null) return;

            try {
                LayoutParams mediaParams = (LayoutParams) mediaView.getLayoutParams();
                mediaParams.U = AndroidUtilities.dp(contentWidth);
                // A positive aspect ratio becomes a ratio string, for example 1.5 gives "1.5:1". A
                // zero or negative ratio instead sets two 120 dp values and logs an analytics
                // event naming the mediation network.
                if(nativeAd.getMediaContent().getAspectRatio() > 0)
                    mediaParams.I = nativeAd.getMediaContent().getAspectRatio() + ":1";
                else {
                    mediaParams.S = AndroidUtilities.dp(120);
                    mediaParams.R = AndroidUtilities.dp(120);

                    Bundle params = new Bundle();
                    var adNetwork = AdMediation.getAdNetworkFromResponse(nativeAd.getResponseInfo());
                    params.putString("mediation", adNetwork.name());
                    FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("MediaContentZeroAspectRatio", params);
                }

                // All four sides are constrained to the parent, which centers the media view
                // inside the container.
                mediaParams.i = LayoutParams.PARENT_ID;
                mediaParams.l = LayoutParams.PARENT_ID;
                mediaParams.e = LayoutParams.PARENT_ID;
                mediaParams.h = LayoutParams.PARENT_ID;
                mediaView.setLayoutParams(mediaParams);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }
}
