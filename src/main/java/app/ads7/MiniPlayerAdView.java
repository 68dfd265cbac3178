/*
 * Shows one native ad in a black container laid out like a mini player, with a media area, a
 * header with an icon or avatar, a title and a subtitle that can cross-fade, a details card, a
 * close button and two side tap strips. setNativeAdItem stores the item and calls bindAd, which
 * takes the first NativeAd and has each child bind its part. Those binds register headline, body,
 * call-to-action and icon views on the shared NativeAdView, and only then is the ad itself
 * registered with the media view. Binding the media also sets the duration reported to the parent
 * and hooks video callbacks that report play state through the Listener. The tap strips report
 * sound choices, and the close button reports to NativeAdManager.
 */
package app.ads7;

import static org.telegram.messenger.AndroidUtilities.dp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.libraries.ads.mobile.sdk.common.VideoController;
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.telegram.VidofilmPackages.Ad.FullScreenAd.FullScreenAdView;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.EmojiTextView;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AdInterpolators;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.AvatarImageView;
import org.telegram.ui.Components.LayoutHelper;

/**
 * Holds the views and state that the three inner classes use: MediaContainer writes adDuration and
 * reads listener and leftTapArea directly, so these classes must stay non-static.
 */
public class MiniPlayerAdView extends FullScreenAdView {
    /**
     * Root of every ad view here; the child binds register their text and icon views on it, and
     * bindAd attaches the ad to it last.
     */
    private NativeAdView nativeAdView;

    private ImageView closeButton;
    private MediaContainer mediaContainer;
    private FrameLayout leftTapArea;
    private FrameLayout rightTapArea;
    private AdHeaderView headerView;
    private AdDetailsCard detailsCard;
    /**
     * Milliseconds. Zero until a media bind runs, then 10000 for ads without video, or the video
     * duration plus two seconds.
     */
    private long adDuration;

    private Listener listener;
    /**
     * Null until setNativeAdItem; while it is null, bindAd returns early and the close button does
     * nothing.
     */
    private AdItem nativeAdItem;

    /**
     * Returns the drawable's own bitmap when it is a BitmapDrawable holding one, so that case
     * allocates nothing. Otherwise it draws the drawable into a new ARGB_8888 bitmap at its
     * intrinsic size. A drawable with no positive intrinsic width or height gets a 1x1 bitmap and
     * is squeezed into that single pixel.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the passed drawable's own bounds, and they stay changed after this
        // method returns.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public MiniPlayerAdView(Context context) {
        super(context);

        // A ViewGroup skips its own onDraw unless this flag is cleared.
        this.setWillNotDraw(false);

        Theme.createCommonResources(context);

        setBackgroundColor(Color.BLACK);

        nativeAdView = new NativeAdView(context);
        addView(nativeAdView, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // All visible children sit in one ConstraintLayout inside the NativeAdView. Their anchors
        // are filled in by the blocks at the end of the constructor.
        ConstraintLayout container = new ConstraintLayout(context);
        nativeAdView.addView(container, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mediaContainer = new MediaContainer(context);
        mediaContainer.setId(View.generateViewId());
        container.addView(mediaContainer, LayoutHelper.createConstraint(0, 0));

        leftTapArea = new FrameLayout(context);
        leftTapArea.setId(View.generateViewId());
        container.addView(leftTapArea, LayoutHelper.createConstraint(0, 0));
        // The left strip reports onSoundChanged(false). It is hidden from onVideoStart until
        // onVideoEnd, so during a video only the right strip reacts.
        leftTapArea.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSoundChanged(false);
            }
        });

        rightTapArea = new FrameLayout(context);
        rightTapArea.setId(View.generateViewId());
        container.addView(rightTapArea, LayoutHelper.createConstraint(0, 0));
        // The right strip reports onSoundChanged(true), and nothing in this class ever hides it.
        rightTapArea.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSoundChanged(true);
            }
        });

        headerView = new AdHeaderView(context);
        headerView.setId(View.generateViewId());
        container.addView(headerView, LayoutHelper.createConstraintWithMargins(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 7, 110, 4));

        detailsCard = new AdDetailsCard(context);
        detailsCard.setId(View.generateViewId());
        container.addView(detailsCard, LayoutHelper.createConstraintWithMargins(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 8, 4, 8, 14));

        closeButton = new ImageView(context);
        closeButton.setId(View.generateViewId());
        closeButton.setImageResource(R.drawable.miniplayer_close);
        closeButton.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        closeButton.setBackground(Theme.createRoundRectDrawable(dp(12), Color.GRAY));
        closeButton.setScaleType(ImageView.ScaleType.CENTER);
        // Only tells NativeAdManager that this item's model is no longer loaded; the view does not
        // hide or detach itself here.
        closeButton.setOnClickListener(v -> {
            if (nativeAdItem != null) {
                NativeAdManager.getInstance().onAdLoadStateChanged(nativeAdItem.getModel(), false);
            }
        });
        container.addView(closeButton, LayoutHelper.createConstraintWithMargins(24, 24, 8, 11, 8, 0));


        {
            // Each block reads the params created by addView, sets anchors and writes them back.
            // Blocks that use headerView or detailsCard ids rely on setId having already run for
            // those views above.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mediaContainer.getLayoutParams();
            lp.i = 0;
            lp.h = 0;
            lp.e = 0;
            lp.k = detailsCard.getId();
            mediaContainer.setLayoutParams(lp);
        }

        {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) leftTapArea.getLayoutParams();
            lp.j = headerView.getId();
            lp.e = 0;
            lp.k = detailsCard.getId();
            leftTapArea.setLayoutParams(lp);
        }

        {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) rightTapArea.getLayoutParams();
            lp.j = headerView.getId();
            lp.h = 0;
            lp.k = detailsCard.getId();
            rightTapArea.setLayoutParams(lp);
        }

        {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) headerView.getLayoutParams();
            lp.i = 0;
            lp.h = 0;
            lp.e = 0;
            headerView.setLayoutParams(lp);
        }

        {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) detailsCard.getLayoutParams();
            lp.h = 0;
            lp.e = 0;
            lp.l = 0;
            detailsCard.setLayoutParams(lp);
        }

        {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
            lp.i = 0;
            lp.h = 0;
            closeButton.setLayoutParams(lp);
        }
    }

    /**
     * Binds only the first NativeAd of the item and returns quietly when the item, the root view,
     * the list or its first entry is null. An empty list throws inside the try and is recorded
     * like any other exception. Any exception is sent to Crashlytics, which leaves the earlier
     * parts bound and skips the later ones, including registration.
     */
    public void bindAd() {
        try {
            if (nativeAdItem == null || nativeAdView == null || nativeAdItem.getNativeAds() == null || nativeAdItem.getNativeAds().get(0) == null) {
                return;
            }
            NativeAd ad = nativeAdItem.getNativeAds().get(0);

            // Visibility is reset on every bind, so a reused view does not keep the close state of
            // the previous ad.
            if (nativeAdItem.getModel().isClosable()) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
            }
            mediaContainer.bindMedia(ad, nativeAdView);
            headerView.bindHeader(ad);
            detailsCard.bindAd(ad, nativeAdView);

            // Runs after the three child binds, so the headline, body, call-to-action and icon
            // views are already set on nativeAdView when the ad and media view are registered.
            nativeAdView.registerNativeAd(ad, mediaContainer.mediaView);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Returns whatever the latest media bind stored; zero before any bind.
     */
    @Override
    public long getAdDuration() {
        return adDuration;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Strip widths are recomputed from each incoming width before the constraint pass. For
        // example, a width of 1080 px gives (int)(1080 * 0.15) = 162 px per strip, and an
        // unspecified spec of size 0 gives 0. The params are changed in place without
        // requestLayout, because super.onMeasure reads them right after.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // each side tap area takes 15% of the width
        int miniHotAreaWidth = (int) (width * 0.15);
        ((ConstraintLayout.LayoutParams) leftTapArea.getLayoutParams()).width = miniHotAreaWidth;
        ((ConstraintLayout.LayoutParams) rightTapArea.getLayoutParams()).width = miniHotAreaWidth;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setNativeAdItem(AdItem nativeAdItem) {
        // Binds at once. Passing null leaves the previous ad's content on screen, because bindAd
        // returns before touching any view.
        this.nativeAdItem = nativeAdItem;
        bindAd();
    }

    /**
     * Wraps the ad SDK's MediaView, sizes it from the ad's aspect ratio and tracks playback. That
     * tracking drives the play-state callbacks and the left strip's visibility.
     */
    public class MediaContainer extends ConstraintLayout {

        private MediaView mediaView;
        /**
         * Set true on start and play, set false on pause and end; it is read only in onVideoEnd.
         */
        private boolean videoPlaying;

        public MediaContainer(Context context) {
            super(context);
            mediaView = new MediaView(context);
            addView(mediaView, LayoutHelper.createConstraint(0, 0));
        }

        public void bindMedia(NativeAd ad, NativeAdView adView) {
            if (ad == null || adView == null) {
                return;
            }
            try {
                // Default for ads without video. It also stays in place if a later step in this
                // try throws.
                adDuration = 10000;
                if (ad.getMediaContent().getHasVideoContent()) {
                    VideoController videoController = ad.getMediaContent().getVideoController();
                    if (videoController != null) {
                        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                            @Override
                            public void onVideoEnd() {
                                // Reports onPlayStateChanged(false) only when the flag is already
                                // false at the end, for example after a pause. It then clears the
                                // flag and shows the left strip that onVideoStart hid.
                                if (!videoPlaying && listener != null) {
                                    listener.onPlayStateChanged(false);
                                }
                                videoPlaying = false;
                                leftTapArea.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onVideoMute(boolean b) {
                            }

                            @Override
                            public void onVideoPause() {
                                // Pause reports true and play reports false, so the argument is
                                // the opposite of videoPlaying in both callbacks.
                                videoPlaying = false;
                                if (listener != null) {
                                    listener.onPlayStateChanged(true);
                                }
                            }

                            @Override
                            public void onVideoPlay() {
                                videoPlaying = true;
                                if (listener != null) {
                                    listener.onPlayStateChanged(false);
                                }
                            }

                            @Override
                            public void onVideoStart() {
                                videoPlaying = true;
                                // The left strip stays hidden from here until onVideoEnd shows it
                                // again.
                                leftTapArea.setVisibility(View.GONE);
                            }
                        });
                    }
                    // Duration plus two seconds, in milliseconds. The cast truncates before the
                    // multiply, so a 15.6 duration gives (long) 17.6 = 17, then 17000.
                    adDuration = (long) (ad.getMediaContent().getDuration() + 2) * 1000;
                }
                ConstraintLayout.LayoutParams lp = (LayoutParams) mediaView.getLayoutParams();
                // The ratio string is the media's aspect ratio followed by ":1"; for example, a
                // float of 1.7777778 gives "1.7777778:1".
                lp.I = ad.getMediaContent().getAspectRatio() + ":1";
                lp.i = 0;
                lp.l = 0;
                lp.e = 0;
                lp.h = 0;
                mediaView.setLayoutParams(lp);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Shows the ad's icon or an avatar placeholder, a one-line title and a subtitle that can
     * cross-fade from its old text to a new one.
     */
    public class AdHeaderView extends FrameLayout {

        public AvatarImageView iconView;
        private AvatarDrawable avatarDrawable = new AvatarDrawable();
        public EmojiTextView titleView;
        /**
         * Two stacked subtitle views. Index 0 holds the current text, and index 1 holds the
         * outgoing text only while an animated change runs.
         */
        private TextView[] textViews = new TextView[2];

        public AdHeaderView(Context context) {
            super(context);

            iconView = new AvatarImageView(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    if (avatarDrawable.getVisible()) {
                        AndroidUtilities.rectTmp.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
                    }
                    super.onDraw(canvas);
                }
            };
            iconView.setRoundRadius(dp(16));
            addView(iconView, LayoutHelper.createFrameWithMargins(32, 32, 0, 12, 2, 0, 0));

            setClipChildren(false);

            titleView = new EmojiTextView(context);
            titleView.setTextSize(14);
            titleView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
            titleView.setMaxLines(1);
            titleView.setEllipsizeByGradient(AndroidUtilities.dp(4));
            NotificationCenter.listenEmojiLoading(titleView);

            addView(titleView, LayoutHelper.createFrameWithMargins(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 54, 0, 0, 0));

            for (int a = 0; a < 2; a++) {
                textViews[a] = new TextView(context);
                textViews[a].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                textViews[a].setTypeface(AndroidUtilities.getTypeface());
                textViews[a].setMaxLines(1);
                textViews[a].setSingleLine(true);
                textViews[a].setEllipsize(TextUtils.TruncateAt.END);
                textViews[a].setTextColor(Color.WHITE);
                // Both subtitle views get the same margins, so one fades exactly over the other.
                addView(textViews[a], LayoutHelper.createFrameWithMargins(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 54, 18, 0, 0));
            }
            titleView.setTextColor(Color.WHITE);
        }

        /**
         * Title and avatar come from the headline. The subtitle is always the localized Advertise
         * string, set without animation.
         */
        public void bindHeader(NativeAd ad) {
            if (ad == null) {
                return;
            }
            if (!TextUtils.isEmpty(ad.getHeadline())) {
                titleView.setText(ad.getHeadline());
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            setSubtitle(LocaleController.getString("Advertise", R.string.Advertise));

            // A temporary user with id 0 carries the headline into avatarDrawable.setInfo; the
            // user is not kept anywhere else.
            TLRPC.User user = new TLRPC.TL_user();
            user.first_name = ad.getHeadline();
            user.last_name = "";
            user.id = 0;
            avatarDrawable.setInfo(user);

            // A real icon drawable wins and is converted with drawableToBitmap. The placeholder
            // shows only when the icon or its drawable is null.
            if (ad.getIcon() != null && ad.getIcon().getDrawable() != null) {
                iconView.setImageBitmap(drawableToBitmap(ad.getIcon().getDrawable()));
            } else {
                iconView.setImageDrawable(avatarDrawable);
            }
        }

        private ValueAnimator textAnimator;

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // While disabled, the header and its children report every touch as unhandled.
            if (!isEnabled()) {
                return false;
            }
            return super.dispatchTouchEvent(ev);
        }

        public void setSubtitle(CharSequence msg) {
            setTextAnimated(msg, false);
        }

        /**
         * Any running animation is cancelled first. A ValueAnimator cancel also fires
         * onAnimationEnd, which hides index 1 and resets index 0 before the new state is applied.
         */
        public void setTextAnimated(CharSequence msg, boolean animated) {
            if (textAnimator != null) {
                textAnimator.cancel();
                textAnimator = null;
            }
            if (!animated) {
                textViews[0].setVisibility(View.VISIBLE);
                textViews[0].setAlpha(1.0f);
                textViews[0].setText(msg);
                textViews[1].setVisibility(View.GONE);
                textViews[1].setAlpha(0.0f);
            } else {
                // The old text moves to index 1 at full alpha, and the new text in index 0 starts
                // invisible and 4 dp above its resting place.
                textViews[1].setText(textViews[0].getText());
                textViews[1].setVisibility(View.VISIBLE);
                textViews[1].setAlpha(1.0f);
                textViews[1].setTranslationY(0);
                textViews[0].setText(msg);
                textViews[0].setVisibility(View.VISIBLE);
                textViews[0].setAlpha(0.0f);
                textViews[0].setTranslationY(-dp(4));

                textAnimator = ValueAnimator.ofFloat(0, 1f);
                textAnimator.addUpdateListener(valueAnimator -> {
                    float val = (float) valueAnimator.getAnimatedValue();
                    textViews[0].setAlpha(val);
                    // At a value of 0.5 the new text is half faded in at -2 dp and the old text is
                    // half faded out at +2 dp, so both slide downward as one replaces the other.
                    textViews[0].setTranslationY((1.0f - val) * -dp(4));
                    textViews[1].setAlpha(1.0f - val);
                    textViews[1].setTranslationY(val * dp(4));
                });
                textAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The final state is set explicitly, so a cancel partway through still
                        // leaves index 0 fully shown and index 1 gone.
                        textViews[1].setVisibility(View.GONE);
                        textViews[0].setAlpha(1.0f);
                        textViews[0].setTranslationY(0);
                    }
                });
                textAnimator.setInterpolator(AdInterpolators.EASE_OUT);
                textAnimator.setDuration(340);
                textAnimator.start();
            }
        }
    }

    /**
     * A rounded card with an icon cell, a headline and body column, a call-to-action button and an
     * ad badge in one corner. bindAd registers its views as the ad's asset views on the shared
     * NativeAdView.
     */
    public class AdDetailsCard extends CardView {
        private CardView iconCard;
        private ImageView iconImage;
        private TextView headlineView;
        private TextView bodyView;
        private TextView ctaView;
        private ImageView adBadgeView;
        private AvatarImageView avatarView;
        private AvatarDrawable avatarDrawable = new AvatarDrawable();

        public AdDetailsCard(Context context) {
            super(context);

            setRadius(dp(8));
            // Theme colors here and below are read once at construction; nothing in this class
            // reapplies them later.
            setCardBackgroundColor(Theme.getColor(Theme.key_cardBackground));

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            addView(linearLayout, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            iconCard = new CardView(context);
            iconCard.setCardElevation(0);
            iconCard.setRadius(dp(8));
            // The icon cell stacks the icon image over the avatar placeholder at the same size, so
            // bindAd picks what shows by setting visibility.
            linearLayout.addView(iconCard, LayoutHelper.createLinearWithMargins(54, 54, 0, Gravity.CENTER, 8, 8, 8, 8));

            avatarView = new AvatarImageView(context);
            iconCard.addView(avatarView, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            iconImage = new ImageView(context);
            iconCard.addView(iconImage, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            LinearLayout linear = new LinearLayout(context);
            linear.setOrientation(LinearLayout.VERTICAL);

            // Zero width with weight 1 lets the text column take the space left between the icon
            // cell and the call-to-action.
            linearLayout.addView(linear, LayoutHelper.createLinear(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));

            headlineView = new TextView(context);
            headlineView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            headlineView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            headlineView.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
            headlineView.setTextColor(Theme.getColor(Theme.key_headlineText));
            headlineView.setEllipsize(TextUtils.TruncateAt.END);
            headlineView.setLines(1);
            headlineView.setMaxLines(1);
            headlineView.setSingleLine(true);

            // Headline and body each get a height of 0 and weight 1, so they split the column
            // height evenly.
            linear.addView(headlineView, LayoutHelper.createLinearWithMargins(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1.0f, Gravity.LEFT, 0, 8, 0, 0));

            bodyView = new TextView(context);
            bodyView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            bodyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            bodyView.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
            bodyView.setTextColor(Theme.getColor(Theme.key_bodyText));
            bodyView.setEllipsize(TextUtils.TruncateAt.END);
            bodyView.setLines(1);
            bodyView.setMaxLines(1);
            bodyView.setSingleLine(true);
            linear.addView(bodyView, LayoutHelper.createLinearWithMargins(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1.0f, Gravity.LEFT, 0, 0, 0, 8));

            ctaView = new TextView(context);
            ctaView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            ctaView.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
            ctaView.setTextColor(Theme.getColor(Theme.key_buttonText));
            ctaView.setPadding(dp(12), dp(4), dp(12), dp(4));
            ctaView.setLines(1);
            ctaView.setMaxLines(1);
            ctaView.setSingleLine(true);
            ctaView.setBackground(Theme.createSelectorRoundRectDrawable(dp(6), Theme.getColor(Theme.key_buttonBackground), Theme.getColor(Theme.key_buttonBackgroundPressed)));

            linearLayout.addView(ctaView, LayoutHelper.createLinearWithMargins(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, Gravity.CENTER, 8, 8, 8, 8));

            adBadgeView = new ImageView(context);
            adBadgeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            adBadgeView.setImageDrawable(Theme.adBadgeDrawable);
            // The badge is added to the card itself rather than to the row, so it overlays the
            // card's top-right corner.
            addView(adBadgeView, LayoutHelper.createFramePx(dp(14), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT, 0, dp(2), dp(2), 0));
        }

        /**
         * Each text asset is registered on adView and shown only when it is non-empty. An empty
         * asset is hidden and is not registered in this bind.
         */
        public void bindAd(NativeAd ad, NativeAdView adView) {
            if (ad == null || adView == null) {
                return;
            }

            try {
                if (!TextUtils.isEmpty(ad.getHeadline())) {
                    adView.setHeadlineView(headlineView);
                    headlineView.setVisibility(View.VISIBLE);
                    ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
                } else {
                    headlineView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(ad.getBody())) {
                    adView.setBodyView(bodyView);
                    bodyView.setVisibility(View.VISIBLE);
                    ((TextView) adView.getBodyView()).setText(ad.getBody());
                } else {
                    bodyView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(ad.getCallToAction())) {
                    adView.setCallToActionView(ctaView);
                    ctaView.setVisibility(View.VISIBLE);
                    ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());
                } else {
                    ctaView.setVisibility(View.GONE);
                }

                // The same headline-based avatar placeholder as in the header is built here for
                // the icon cell.
                TLRPC.User user = new TLRPC.TL_user();
                user.first_name = ad.getHeadline();
                user.last_name = "";
                user.id = 0;
                avatarDrawable.setInfo(user);

                avatarView.setImageDrawable(avatarDrawable);

                // The icon image is always registered, and the chain below picks the visibility.
                // With no icon, only the avatar shows. With a drawable, only the image shows. With
                // a URI, the image and the avatar are both visible, the image on top. In every
                // other case, or on an exception, only the avatar shows.
                adView.setIconView(iconImage);
                try {
                    if (ad.getIcon() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                        avatarView.setVisibility(View.VISIBLE);
                    } else if (ad.getIcon().getDrawable() != null) {
                        ((ImageView) adView.getIconView()).setImageBitmap(drawableToBitmap(ad.getIcon().getDrawable()));
                        adView.getIconView().setVisibility(View.VISIBLE);
                        avatarView.setVisibility(View.GONE);
                    } else if (ad.getIcon().getUri() != null) {
                        ((ImageView) adView.getIconView()).setImageURI(ad.getIcon().getUri());
                        adView.getIconView().setVisibility(View.VISIBLE);
                        avatarView.setVisibility(View.VISIBLE);
                    } else {
                        adView.getIconView().setVisibility(View.GONE);
                        avatarView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ignore) {
                    // Icon failures are handled here, so the text assets bound above stay as they
                    // are and nothing is recorded to Crashlytics.
                    adView.getIconView().setVisibility(View.GONE);
                    avatarView.setVisibility(View.VISIBLE);
                }


            } catch (Exception e) {
                // Failures while binding text go to Crashlytics; views already updated before the
                // exception keep their new state.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

    }
}
