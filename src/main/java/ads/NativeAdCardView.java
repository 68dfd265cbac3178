/*
 * Builds a rounded native-ad card inside a NativeAdLayout: a header with icon, title, ad badge,
 * body and a small call-to-action, then a media area, a large call-to-action and a close button.
 * The constructor creates every view once, and the parent width fixes which call-to-action is
 * used. setNativeAdItem stores the item and its data and calls updateViews, which sets visibility
 * from the data, binds media through MediaContainer and passes the views to the data's bindViews.
 * dispatchDraw paints a rounded background from clipHelper before the children.
 */
package ads;

import static org.telegram.messenger.AndroidUtilities.dp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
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

import app.ads2.NativeAdLayout;
import app.ads2.VideoAdView;
import app.ads7.NativeAdItem;
import app.ads7.NativeAdManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import admodel.NativeAdData;
import admodel.NativeAdViews;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.W8_2;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.voip.A0_2;

public class NativeAdCardView extends FrameLayout {

    /**
     * Used only for the placeholder icon when the ad data has no icon of its own.
     */
    private AvatarDrawable avatarDrawable = new AvatarDrawable();

    private NativeAdLayout adView;
    private NativeAdItem nativeAdItem;
    private NativeAdData nativeAd;

    private LinearLayout contentLayout;

    private W8_2 iconView;
    private ImageView iconImage;
    private FrameLayout textContainer;
    private TextView titleView;
    private ImageView adBadge;
    private TextView bodyView;
    private TextView ctaSmall;
    private MediaContainer mediaContainer;
    private TextView ctaLarge;
    private CardView iconCard;
    /**
     * Parent width given at construction: at 270 or more the large call-to-action below the media
     * is used, below 270 the small one in the header.
     */
    private final int width;
    private final int mediaSize;
    /**
     * Supplies the paint for the rounded background and receives the card's position on every
     * draw.
     */
    private final A0_2 clipHelper;
    private final RectF rect = new RectF();
    private ConstraintLayout headerLayout;
    private ImageView closeButton;

    public NativeAdCardView(Context context, A0_2 clipHelper, int parentWidth) {
        super(context);

        this.clipHelper = clipHelper;
        width = parentWidth;
        setWillNotDraw(false);
        // mediaSize is parentWidth - 150 when parentWidth >= 270, else parentWidth - 98: 320 gives
        // 170, 250 gives 152. It is passed through dp() when the media params are set.
        mediaSize = parentWidth - (parentWidth >= 270 ? 150 : 98);

        adView = new NativeAdLayout(context);
        addView(adView, LayoutHelper.f(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER, 8, 8, 8, 8));

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        adView.addView(contentLayout, LayoutHelper.e(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        headerLayout = new ConstraintLayout(context);
        contentLayout.addView(headerLayout, LayoutHelper.q(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

        iconCard = new CardView(context);
        // Generated ids let the constraint params at the end of the constructor refer to iconCard,
        // textContainer and ctaSmall; views without an id cannot be used as constraint targets.
        iconCard.setId(View.generateViewId());
        iconCard.setCardElevation(0);
        iconCard.setRadius(dp(8));
        headerLayout.addView(iconCard, LayoutHelper.b(50, 50, 8, 8, 0, 8));

        iconView = new W8_2(context);
        // iconView and iconImage share the card; updateViews shows exactly one of them, the avatar
        // fallback or the SDK icon.
        iconCard.addView(iconView, LayoutHelper.e(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));

        iconImage = new ImageView(context);
        iconCard.addView(iconImage, LayoutHelper.e(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));

        textContainer = new FrameLayout(context);
        textContainer.setId(View.generateViewId());
        headerLayout.addView(textContainer, LayoutHelper.b(0, 0, 8, 10, 8, 10));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleView.setTypeface(AndroidUtilities.getTypeface( "fonts/rmedium.ttf"));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setLines(1);
        titleView.setMaxLines(1);
        titleView.setSingleLine(true);
        textContainer.addView(titleView, LayoutHelper.f(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT, 18, 0, 0, 0));

        adBadge = new ImageView(context);
        adBadge.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adBadge.setImageDrawable(Theme.H1);
        adBadge.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        textContainer.addView(adBadge, LayoutHelper.f(14, LayoutHelper.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT, 0, 6, 0, 0));

        bodyView = new TextView(context);
        bodyView.setTextColor(Color.WHITE);
        bodyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        bodyView.setTypeface(AndroidUtilities.getTypeface());
        bodyView.setEllipsize(TextUtils.TruncateAt.END);
        bodyView.setLines(1);
        bodyView.setMaxLines(1);
        bodyView.setSingleLine(true);
        textContainer.addView(bodyView, LayoutHelper.g(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));

        ctaSmall = new TextView(context);
        ctaSmall.setId(View.generateViewId());
        ctaSmall.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        ctaSmall.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
        ctaSmall.setGravity(Gravity.CENTER);
        ctaSmall.setTextColor(Theme.Y1(Theme.gi));
        ctaSmall.setLines(1);
        ctaSmall.setMaxLines(1);
        ctaSmall.setSingleLine(true);
        ctaSmall.setPadding(dp(8), dp(4), dp(8), dp(4));
        // The first choice between the two call-to-action buttons; updateViews repeats it and
        // hides both when the ad has no call-to-action text.
        if (width >= 270) {
            ctaSmall.setVisibility(GONE);
        } else {
            ctaSmall.setVisibility(VISIBLE);
        }
        ctaSmall.setBackground(Theme.C1(dp(6), Theme.Y1(Theme.ki), Theme.Y1(Theme.fa)));
        headerLayout.addView(ctaSmall, LayoutHelper.b(LayoutHelper.WRAP_CONTENT, 36, 0, 8, 8, 8));

        mediaContainer = new MediaContainer(context);
        contentLayout.addView(mediaContainer, LayoutHelper.y(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER, 8, 8, 8, 8));

        ctaLarge = new TextView(context);
        ctaLarge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        ctaLarge.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
        ctaLarge.setGravity(Gravity.CENTER);
        ctaLarge.setTextColor(Theme.Y1(Theme.gi));
        ctaLarge.setLines(1);
        ctaLarge.setMaxLines(1);
        ctaLarge.setSingleLine(true);
        if (width >= 270) {
            ctaLarge.setVisibility(VISIBLE);
        } else {
            ctaLarge.setVisibility(GONE);
        }
        ctaLarge.setBackground(Theme.C1(dp(6), Theme.Y1(Theme.ki), Theme.Y1(Theme.fa)));
        contentLayout.addView(ctaLarge, LayoutHelper.y(LayoutHelper.MATCH_PARENT, 36, Gravity.CENTER, 8, 8, 8, 8));

        closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.miniplayer_close);
        closeButton.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        closeButton.setBackground(Theme.o1(dp(12), Color.GRAY));
        closeButton.setScaleType(ImageView.ScaleType.CENTER);
        // Before any item is set the click does nothing; afterwards it passes the item's model to
        // NativeAdManager with a false load state.
        closeButton.setOnClickListener(v -> {
            if (nativeAdItem != null) {
                NativeAdManager.getInstance().onAdLoadStateChanged(nativeAdItem.getModel(), false);
            }
        });
        addView(closeButton, LayoutHelper.g(20, 20, Gravity.TOP | Gravity.LEFT));

        // These casts rely on the three views already being children of headerLayout, and the ids
        // they reference must be generated before this point.
        ConstraintLayout.LayoutParams iconLayoutParams = (ConstraintLayout.LayoutParams) iconCard.getLayoutParams();
        iconLayoutParams.i = 0;
        iconLayoutParams.l = 0;
        iconLayoutParams.e = 0;
        iconLayoutParams.g = textContainer.getId();
        iconCard.setLayoutParams(iconLayoutParams);

        ConstraintLayout.LayoutParams textLayoutParams = (ConstraintLayout.LayoutParams) textContainer.getLayoutParams();
        textLayoutParams.i = 0;
        textLayoutParams.l = 0;
        textLayoutParams.f = iconCard.getId();
        textLayoutParams.g = ctaSmall.getId();
        textContainer.setLayoutParams(textLayoutParams);

        ConstraintLayout.LayoutParams ctaLayoutParams = (ConstraintLayout.LayoutParams) ctaSmall.getLayoutParams();
        ctaLayoutParams.i = 0;
        ctaLayoutParams.l = 0;
        ctaLayoutParams.f = textContainer.getId();
        ctaLayoutParams.h = 0;
        ctaSmall.setLayoutParams(ctaLayoutParams);

    }

    public void updateViews() {
        try {
            // Nothing is bound until an item with ad data has been set through setNativeAdItem.
            if (nativeAdItem == null || adView == null || nativeAd == null) {
                return;
            }

            if (nativeAdItem.getModel().isCloseable()) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(nativeAd.getTitle())) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(nativeAd.getDescription())) {
                bodyView.setVisibility(View.VISIBLE);
            } else {
                bodyView.setVisibility(View.GONE);
            }

            // The same 270 threshold picks the visible button here and the bound button below, so
            // the call-to-action handed to the SDK is the one on screen.
            if (!TextUtils.isEmpty(nativeAd.getCallToAction())) {
                if (width >= 270) {
                    ctaLarge.setVisibility(View.VISIBLE);
                    ctaSmall.setVisibility(GONE);
                } else {
                    ctaSmall.setVisibility(View.VISIBLE);
                    ctaLarge.setVisibility(GONE);
                }
            } else {
                ctaSmall.setVisibility(GONE);
                ctaLarge.setVisibility(GONE);
            }

            // Without an icon, a placeholder chat built from the ad title is drawn by
            // avatarDrawable into iconView instead of the SDK image.
            if (!nativeAd.hasIcon()) {
                iconImage.setVisibility(GONE);
                TLRPC.rD chat = new TLRPC.NA();
                chat.c = nativeAd.getTitle();
                chat.d = "";
                chat.b = 0;
                avatarDrawable.G(chat);
                iconView.setImageDrawable(avatarDrawable);
                iconView.setVisibility(VISIBLE);
            } else {
                iconImage.setVisibility(VISIBLE);
                iconView.setVisibility(GONE);
            }

            // Media visibility and sizing are set before the views are collected; both the image
            // and the media view go to the builder, whichever one is visible.
            mediaContainer.bindMedia(nativeAd, adView);

            NativeAdViews nativeAdViews = new NativeAdViews.Builder(adView)
                    .withIcon(iconImage)
                    .withImage(mediaContainer.getImageView())
                    .withMediaView(mediaContainer.getMediaView())
                    .withTitle(titleView)
                    .withBody(bodyView)
                    .withCta((width >= 270) ? ctaLarge : ctaSmall)
                    .build();

            nativeAd.bindViews(nativeAdViews);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The background covers the whole card.
        rect.set(0, 0, getWidth(), getHeight());

        // The card's position is given as its own offset plus its parent's offset; the parent is
        // cast to View, so this only works while attached.
        clipHelper.u(
                getX() + ((View)getParent()).getX(),
                getY() + ((View)getParent()).getY()
        );


        canvas.drawRoundRect(
                rect,
                dp(28),
                dp(28),
                clipHelper.j()
        );

        // Children are drawn after the rounded background so they sit on top of it.
        super.dispatchDraw(canvas);
    }

    public NativeAdItem getNativeAdItem() {
        return nativeAdItem;
    }


    public void setNativeAdItem(NativeAdItem nativeAdItem) {
        // A null item, or one without ad data, is ignored and the previous content stays.
        if (nativeAdItem == null || nativeAdItem.getAdSourceType() == null) {
            return;
        }
        // Expired data is not displayed: its model is passed to onAdImpression and any previously
        // bound item is kept.
        if (nativeAdItem.getAdSourceType().isExpired()) {
            NativeAdManager.getInstance().onAdImpression(nativeAdItem.getModel());
            return;
        }
        this.nativeAdItem = nativeAdItem;
        this.nativeAd = nativeAdItem.getAdSourceType();
        updateViews();
    }

    /**
     * Stacks an image view and a video view in the same slot; bindMedia shows at most one of them,
     * based on the media type.
     */
    public class MediaContainer extends ConstraintLayout {

        private VideoAdView mediaView;
        private ImageView imageView;

        public MediaContainer(Context context) {
            super(context);
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            addView(imageView, LayoutHelper.a(0, 0));

            mediaView = new VideoAdView(context);
            addView(mediaView, LayoutHelper.a(0, 0));
        }

        public void bindMedia(NativeAdData nativeAd, NativeAdLayout adView) {
            if (nativeAd == null || adView == null) {
                return;
            }

            // Video is checked first, so data that reports both video and image is shown as video.
            if (nativeAd.isVideo()) {
                // configure MediaView
                imageView.setVisibility(GONE);
                mediaView.setVisibility(VISIBLE);
                LayoutParams lp = (LayoutParams) mediaView.getLayoutParams();
                lp.U = dp(mediaSize);
                // The ratio string is width:height, so media of 1280 by 720 gives "1280:720".
                lp.I = nativeAd.getMediaWidth() + ":" + nativeAd.getMediaHeight();
                lp.i = 0;
                lp.l = 0;
                lp.e = 0;
                lp.h = 0;
                mediaView.setLayoutParams(lp);

            } else if (nativeAd.isImage()) {
                // display image
                mediaView.setVisibility(GONE);
                imageView.setVisibility(VISIBLE);
                LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
                lp.U = dp(mediaSize);
                lp.I = nativeAd.getMediaWidth() + ":" + nativeAd.getMediaHeight();
                lp.i = 0;
                lp.l = 0;
                lp.e = 0;
                lp.h = 0;
                imageView.setLayoutParams(lp);
            } else {
                // no media: hide both
                mediaView.setVisibility(GONE);
                imageView.setVisibility(GONE);
            }
        }

        /**
         * Both getters feed updateViews, which registers these views with the NativeAdViews
         * builder.
         */
        public ImageView getImageView() {
            return imageView;
        }

        public VideoAdView getMediaView() {
            return mediaView;
        }
    }


}
