/*
 * Builds a full-screen ad page: a black frame holding a media layer (video or image), two narrow
 * side tap zones, a header with avatar and title, a bottom card with icon, texts and button, a
 * close button and a badge. setFullScreenAd stores a NativeAd2 and binds it into the media, header
 * and card views, reports a display for FullScreenAdModel ads and starts the show clock. Taps on
 * media, header or card go to onAdClicked, and the close button goes to onCloseClicked; both
 * report to the manager that matches the ad's concrete type and then call the listener. While
 * attached, the layout observes storyClosed, which stops the video and sends a display report. The
 * inner views write the outer adDuration and call the outer listener.
 */
package org.telegram.VidofilmPackages.Ad.FullScreenAd;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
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
import android.widget.VideoView;

import androidx.cardview.widget.CardView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;

import admedia.AdManager;

import ads.manager.FullScreenAdManager2;

import evvator.Vidofilm.Models.FullScreenAdModel;
import evvator.Vidofilm.Models.FullScreenAd;
import evvator.Vidofilm.Models.NativeAd2;

import app.ads7.NativeAdManager;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.SimpleTextView;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.CubicBezierInterpolator;

/**
 * Gets storyClosed through NotificationCenterDelegate. It registers on attach and unregisters on
 * detach, and it also unregisters right after handling a storyClosed, so each attach yields at
 * most one storyClosed report.
 */
public class FullScreenAdLayout extends FullScreenAdView implements NotificationCenter.NotificationCenterDelegate {

    /**
     * The bound ad. Its runtime type picks the report target: FullScreenAdModel goes to
     * FullScreenAdManager, FullScreenAd goes to FullScreenAdManager2, and any other NativeAd2
     * sends no reports at all.
     */
    private NativeAd2 ad;
    /**
     * Receives close, sound and play-state callbacks. Every call site checks it for null, so the
     * layout runs with no listener set.
     */
    private FullScreenAdView.Listener listener;
    private ImageView closeButton;
    private AdCardView cardView;
    private BackupImageView badgeView;
    private AdHeaderView headerView;
    private MediaAdView mediaView;
    /**
     * Edge tap zones whose width onMeasure resets to 15% of the offered width on every measure
     * pass.
     */
    private FrameLayout leftTouchArea;
    private FrameLayout rightTouchArea;

    /**
     * Wall-clock time of the last setFullScreenAd call. It is subtracted from the time of
     * storyClosed to get the shown duration.
     */
    private long shownAtMillis;
    /**
     * Set true by onAdClicked and false by onCloseClicked, starting false, and read only when
     * storyClosed arrives.
     */
    private boolean clicked;
    /**
     * Filled by MediaAdView.bindMedia from the ad's getLayoutType value, with 0 replaced by 10000.
     * It reads 0 until an ad is bound.
     */
    private long adDuration;

    public FullScreenAdLayout(Context context) {
        super(context);

        // A ViewGroup skips its own onDraw by default. This lets it run.
        setWillNotDraw(false);
        Theme.b1(context);

        setBackgroundColor(Color.BLACK);

        // Added first, so it sits beneath every later child in the FrameLayout's drawing and touch
        // order. A tap that reaches it counts as an ad click.
        mediaView = new FullScreenAdLayout.MediaAdView(context);
        addView(mediaView, LayoutHelper.e(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mediaView.setOnClickListener(v -> FullScreenAdLayout.this.onAdClicked());

        leftTouchArea = new FrameLayout(context);
        // The width passed here is replaced in onMeasure by 15% of the parent width before
        // children are measured. The 45 top and 88 bottom margins leave strips above and below the
        // zone.
        addView(leftTouchArea, LayoutHelper.f(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.LEFT | Gravity.TOP,
                0,
                45,
                0,
                88));
        // Left edge sends onSoundChanged(false) and the right edge sends onSoundChanged(true).
        // Because these zones are added after mediaView, they take the edge taps that would
        // otherwise reach the media click listener.
        leftTouchArea.setOnClickListener(v -> {
            if (FullScreenAdLayout.this.listener != null) {
                FullScreenAdLayout.this.listener.onSoundChanged(false);
            }
        });

        rightTouchArea = new FrameLayout(context);
        addView(rightTouchArea, LayoutHelper.f(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.RIGHT | Gravity.TOP,
                0,
                45,
                0,
                88));
        rightTouchArea.setOnClickListener(v -> {
            if (FullScreenAdLayout.this.listener != null) {
                FullScreenAdLayout.this.listener.onSoundChanged(true);
            }
        });

        headerView = new FullScreenAdLayout.AdHeaderView(context);
        // The 110 right margin keeps the header clear of the top-right controls: close at right
        // margin 8, mute at 44 and play at 76, each 24 wide, so the leftmost control ends 100 from
        // the edge.
        addView(headerView, LayoutHelper.f(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.LEFT | Gravity.TOP,
                0, 7,
                110, 4));
        headerView.setOnClickListener(v -> FullScreenAdLayout.this.onAdClicked());

        cardView = new FullScreenAdLayout.AdCardView(context);
        // Pinned to the bottom with 8 side margins and a 14 bottom margin. A tap on the card
        // counts as an ad click, like taps on the media and the header.
        addView(cardView, LayoutHelper.f(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM,
                8, 4,
                8, 14));
        cardView.setOnClickListener(v -> FullScreenAdLayout.this.onAdClicked());

        closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.miniplayer_close);
        closeButton.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        int color = Color.GRAY;
        closeButton.setBackground(Theme.o1(AndroidUtilities.dp(12f), color));
        closeButton.setScaleType(ImageView.ScaleType.CENTER);
        // Added after the header and card, so it draws above them and gets the touch first where
        // they overlap.
        closeButton.setOnClickListener(v -> FullScreenAdLayout.this.onCloseClicked());
        addView(closeButton, LayoutHelper.f(
                24,
                24,
                Gravity.RIGHT | Gravity.TOP,
                8, 11,
                8, 0));

        badgeView = new BackupImageView(context);
        badgeView.setImageResource(R.drawable.ic_evlazo);
        // Hidden until bindAd finds a FullScreenAd.
        badgeView.setVisibility(View.GONE);
        addView(badgeView, LayoutHelper.g(
                18,
                18,
                Gravity.BOTTOM | Gravity.RIGHT));
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // Handles only storyClosed. It stops any playing video, sends one display report to the
        // manager for the ad's type, then removes itself as observer so a repeated storyClosed is
        // not reported again until the next attach.
        if (id == NotificationCenter.storyClosed) {

            if (mediaView != null) {
                mediaView.stopVideo();
            }

            // FullScreenAdModel reports carry only the false flag, while FullScreenAd reports also
            // carry a signed elapsed time. Example: shown at 1000 and closed at 7000 with no click
            // gives (7000 - 1000) * -1 = -6000; after a click it gives 6000.
            if (!(ad instanceof FullScreenAdModel)) {
                if (ad instanceof FullScreenAd) {
                    // Elapsed time is negative unless the ad was clicked.
                    FullScreenAdManager2.getInstance(UserConfig.selectedAccount).reportDisplay((FullScreenAd) ad, false,
                            (System.currentTimeMillis() - shownAtMillis) * (clicked ? 1 : -1));
                }
            } else {
                FullScreenAdManager.getInstance(UserConfig.selectedAccount).reportDisplay((FullScreenAdModel) ad, false);
            }

            NotificationCenter.getInstance(UserConfig.selectedAccount).removeObserver(this, NotificationCenter.storyClosed);
        }
    }

    @Override
    public long getAdDuration() {
        // Returns whatever the last bindMedia computed, or 0 before any ad is bound.
        return adDuration;
    }

    /**
     * Pushes the stored ad into media, header and card, in that order, then sets the badge. If any
     * step throws, the exception goes to Crashlytics and the remaining steps for that bind are
     * skipped. A null ad leaves every view as it was.
     */
    public void bindAd() {
        try {
            if (ad != null) {
                mediaView.bindMedia(ad);
                headerView.bindHeader(ad);
                cardView.bindCard(ad);
                // The outer badge shows only for FullScreenAd. Other ad types keep it GONE.
                badgeView.setVisibility(ad instanceof FullScreenAd ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Reports a click for the ad's type and sets clicked, so a later storyClosed report carries a
     * positive duration. It then asks the listener to close. The flag and the onClosed call happen
     * even when ad is null.
     */
    public void onAdClicked() {
        if (ad != null) {
            if (!(ad instanceof FullScreenAdModel)) {
                if (ad instanceof FullScreenAd) {
                    FullScreenAdManager2.getInstance(UserConfig.selectedAccount).reportClick(((FullScreenAd) ad));
                }
            } else {
                FullScreenAdManager.getInstance(UserConfig.selectedAccount).reportClick((FullScreenAdModel) ad);
            }
        }

        clicked = true;
        if (listener != null) {
            listener.onClosed();
        }
    }

    /**
     * Reports a close for the ad's type and clears clicked. It then calls onSoundChanged(true),
     * the same callback the right-edge tap zone sends. With a null ad, only the flag and the
     * callback run.
     */
    public void onCloseClicked() {

        if (ad != null) {
            if (!(ad instanceof FullScreenAdModel)) {
                if (ad instanceof FullScreenAd) {
                    FullScreenAdManager2.getInstance(UserConfig.selectedAccount).reportClose(((FullScreenAd) ad));
                }
            } else {
                FullScreenAdManager.getInstance(UserConfig.selectedAccount).reportClose((FullScreenAdModel) ad);
            }
        }

        clicked = false;
        if (listener != null) {
            listener.onSoundChanged(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registration lives here rather than in the constructor, so the observer exists only
        // while the view is in a window.
        NotificationCenter.getInstance(UserConfig.selectedAccount).addObserver(this, NotificationCenter.storyClosed);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Matches the registration in onAttachedToWindow. didReceivedNotification may already have
        // removed this observer.
        NotificationCenter.getInstance(UserConfig.selectedAccount).removeObserver(this, NotificationCenter.storyClosed);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) leftTouchArea.getLayoutParams();
        // Uses the size part of the spec whatever its mode. Example: a 1080 px spec gives (int)
        // 162.0 = 162 px for each zone, so the two zones together cover 30% of the width.
        int width = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.15D);
        layoutParams.width = width;
        ((FrameLayout.LayoutParams) rightTouchArea.getLayoutParams()).width = width;
        // The widths must be written before super.onMeasure, because the FrameLayout measures
        // children from their current layout params.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setFullScreenAd(NativeAd2 ad) {
        // Binds before reporting, so the views show the ad when the report is sent.
        // FullScreenAdModel gets an immediate display report with true, and its storyClosed report
        // later goes out with false. FullScreenAd gets no report here, only the timed one on
        // storyClosed. Calling this again rebinds and restarts the show clock.
        this.ad = ad;
        bindAd();

        if (ad instanceof FullScreenAdModel) {
            FullScreenAdManager.getInstance(UserConfig.selectedAccount).reportDisplay((FullScreenAdModel) ad, true);
        }

        NativeAdManager.getInstance().resetCounters();
        shownAtMillis = System.currentTimeMillis();
    }

    @Override
    public void setListener(FullScreenAdView.Listener listener) {
        this.listener = listener;
    }

    /**
     * Top row of the page: a 32 dp avatar at left 12, a one-line title at left 54, and two
     * overlapping subtitle views at left 54, top 18 that cross-fade when the subtitle changes.
     */
    public class AdHeaderView extends FrameLayout {
        private ValueAnimator titleAnimator;
        /**
         * Index 0 holds the current subtitle. Index 1 holds the outgoing text only while an
         * animated change runs.
         */
        private TextView[] subtitleViews = new TextView[2];
        public BackupImageView avatarView;
        public SimpleTextView titleView;
        /**
         * Seeded from a TL_user built from the ad title. It is shown as the avatar when
         * getFooterText is empty.
         */
        private AvatarDrawable placeholderDrawable = new AvatarDrawable();

        public AdHeaderView(Context context) {
            super(context);

            avatarView = new BackupImageView(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    if (placeholderDrawable.getVisible()) {
                        AndroidUtilities.rectTmp.set(0f, 0f, getMeasuredWidth(), getMeasuredHeight());
                    }

                    super.onDraw(canvas);
                }
            };
            // A 16 dp radius on the 32 dp box makes the avatar fully round.
            avatarView.setRoundRadius(AndroidUtilities.dp(16f));
            addView(avatarView, LayoutHelper.f(
                    32, 32,
                    Gravity.NO_GRAVITY, 12, 2, 0, 0));

            // Lets the subtitle views draw past the header bounds while they are translated up to
            // 4 dp during the cross-fade.
            setClipChildren(false);

            titleView = new SimpleTextView(context);
            titleView.setTextSize(14);
            titleView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
            titleView.setMaxLines(1);
            titleView.setEllipsizeByGradient(AndroidUtilities.dp(4));
            NotificationCenter.listenEmojiLoading(titleView);
            addView(titleView, LayoutHelper.f(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.NO_GRAVITY,
                    54, 0, 0, 0));

            // Both subtitle views get identical params, so the incoming and outgoing text overlap
            // in the same spot during a change.
            for (int i = 0; i < subtitleViews.length; ++i) {
                subtitleViews[i] = new TextView(context);
                subtitleViews[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                subtitleViews[i].setTypeface(AndroidUtilities.getTypeface());
                subtitleViews[i].setMaxLines(1);
                subtitleViews[i].setSingleLine(true);
                subtitleViews[i].setEllipsize(TextUtils.TruncateAt.END);
                subtitleViews[i].setTextColor(Color.WHITE);
                addView(subtitleViews[i], LayoutHelper.f(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.NO_GRAVITY,
                        54, 18, 0, 0));
            }

            titleView.setTextColor(Color.WHITE);
        }

        /**
         * Sets the title, or hides it when empty, and always sets the localized Advertise subtitle
         * without animation. It seeds the placeholder, then shows either the placeholder (empty
         * getFooterText) or the drawable AdManager.loadDrawable returns for that text. A null ad
         * leaves the header untouched.
         */
        public void bindHeader(NativeAd2 ad) {
            if (ad != null) {
                if (!TextUtils.isEmpty(ad.getTitle())) {
                    titleView.p(ad.getTitle());
                } else {
                    titleView.setVisibility(GONE);
                }

                setSubtitle(LocaleController.getString("Advertise", R.string.Advertise));

                TLRPC.User user = new TLRPC.TL_user();
                user.c = ad.getTitle();
                user.d = "";
                user.b = 0L;
                placeholderDrawable.G(user);

                if (TextUtils.isEmpty(ad.getFooterText())) {
                    avatarView.setImageDrawable(placeholderDrawable);
                } else {
                    avatarView.setImageDrawable(AdManager.loadDrawable(ad.getFooterText()));

                    // The tint applies only to the loaded image, never to the placeholder. SRC_IN
                    // keeps the image's alpha shape and replaces every visible pixel with the
                    // single theme color.
                    if (ad.isDismissable()) {
                        avatarView.getImageReceiver().setColorFilter(
                                new PorterDuffColorFilter(Theme.Y1(Theme.y5), PorterDuff.Mode.SRC_IN));
                    }
                }
            }
        }

        public void setSubtitleAnimated(CharSequence subtitle, boolean animated) {
            // cancel() also fires onAnimationEnd, so a running change snaps view 0 to full alpha
            // and hides view 1 before the new change copies view 0's text into view 1.
            if (titleAnimator != null) {
                titleAnimator.cancel();
                titleAnimator = null;
            }

            // Animated path: the old text moves to view 1 at full alpha, and the new text goes
            // into view 0 at alpha 0, lifted 4 dp. Over 340 ms, view 0 fades in and settles while
            // view 1 fades out and slides 4 dp down. Example: at value 0.5 both are at alpha 0.5,
            // view 0 at -2 dp and view 1 at +2 dp.
            if (animated) {
                subtitleViews[1].setText(subtitleViews[0].getText());
                subtitleViews[1].setVisibility(VISIBLE);
                subtitleViews[1].setAlpha(1f);
                subtitleViews[1].setTranslationY(0);

                subtitleViews[0].setText(subtitle);
                subtitleViews[0].setVisibility(VISIBLE);
                subtitleViews[0].setAlpha(0f);
                subtitleViews[0].setTranslationY(-AndroidUtilities.dp(4f));

                titleAnimator = ValueAnimator.ofFloat(0f, 1f);
                titleAnimator.addUpdateListener(animator -> {
                    float value = (float) animator.getAnimatedValue();
                    subtitleViews[0].setAlpha(value);
                    subtitleViews[0].setTranslationY(-AndroidUtilities.dp(4f) * (1f - value));
                    subtitleViews[1].setAlpha(1f - value);
                    subtitleViews[1].setTranslationY(AndroidUtilities.dp(4f) * value);
                });
                titleAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Resets to the resting state: only view 0 visible, fully opaque, at its
                        // home position.
                        subtitleViews[1].setVisibility(GONE);
                        subtitleViews[0].setAlpha(1f);
                        subtitleViews[0].setTranslationY(0);
                    }
                });

                titleAnimator.setInterpolator(CubicBezierInterpolator.h);
                titleAnimator.setDuration(340);
                titleAnimator.start();
            } else {
                // Immediate path, used by setSubtitle. View 1 is hidden and made transparent, so a
                // later animated change starts from a clean state.
                subtitleViews[0].setVisibility(VISIBLE);
                subtitleViews[0].setAlpha(1f);
                subtitleViews[0].setText(subtitle);
                subtitleViews[1].setVisibility(GONE);
                subtitleViews[1].setAlpha(0f);
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // While disabled, the header passes no touch to its children or its own click listener
            // and returns false, so the touch is offered to the views beneath it.
            return isEnabled() ? super.dispatchTouchEvent(ev) : false;
        }

        public void setSubtitle(CharSequence subtitle) {
            setSubtitleAnimated(subtitle, false);
        }
    }

    /**
     * Bottom card: a horizontal row holding a 54 dp rounded icon, a weighted column with title
     * above description, and a bordered button, plus a small badge in the top-right corner of the
     * card.
     */
    public class AdCardView extends CardView {
        private AvatarDrawable placeholderDrawable = new AvatarDrawable();
        private BackupImageView iconView;
        private ImageView iconOverlay;
        private TextView titleView;
        private TextView descriptionView;
        private TextView buttonView;
        private CardView iconCard;
        /**
         * The card's own badge. Inside AdCardView the name badgeView means this field, not the
         * outer layout's badge.
         */
        private ImageView badgeView;

        public AdCardView(Context context) {
            super(context);

            setRadius(AndroidUtilities.dp(8f));
            setCardBackgroundColor(Theme.Y1(Theme.s6));

            LinearLayout linkLayout = new LinearLayout(context);
            linkLayout.setOrientation(LinearLayout.HORIZONTAL);
            addView(linkLayout, LayoutHelper.e(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            iconCard = new CardView(context);
            iconCard.setCardElevation(0);
            iconCard.setRadius(AndroidUtilities.dp(8f));
            // Weight 0 keeps the icon at a fixed 54 dp with 8 dp on every side, while the text
            // column takes the spare width.
            linkLayout.addView(iconCard, LayoutHelper.v(
                    54,
                    54,
                    0.0f, Gravity.CENTER,
                    8, 8, 8, 8));

            iconView = new BackupImageView(context);
            iconCard.addView(iconView, LayoutHelper.e(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Stacked over the icon inside the same rounded card. Nothing in bindCard sets its
            // image.
            iconOverlay = new ImageView(context);
            iconCard.addView(iconOverlay, LayoutHelper.e(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            LinearLayout containerLayout = new LinearLayout(context);
            containerLayout.setOrientation(LinearLayout.VERTICAL);
            // Zero width with weight 1 gives the column all the row width left after the icon and
            // the button.
            linkLayout.addView(containerLayout, LayoutHelper.r(
                    0,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1.0f));

            titleView = new TextView(context);
            titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            titleView.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
            titleView.setTextColor(Theme.Y1(Theme.V6));
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setLines(1);
            titleView.setMaxLines(1);
            titleView.setSingleLine(true);
            // Title and description each have height 0 and weight 1, so they split the column
            // height evenly. The 8 top and 8 bottom margins pad the pair inside the card.
            containerLayout.addView(titleView, LayoutHelper.v(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    0, 1.0f, Gravity.LEFT, 0, 8, 0, 0));

            descriptionView = new TextView(context);
            descriptionView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            descriptionView.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
            descriptionView.setTextColor(Theme.Y1(Theme.Q6));
            descriptionView.setEllipsize(TextUtils.TruncateAt.END);
            descriptionView.setLines(1);
            descriptionView.setMaxLines(1);
            descriptionView.setSingleLine(true);
            containerLayout.addView(descriptionView, LayoutHelper.v(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    0, 1.0f,
                    Gravity.LEFT, 0, 0, 0, 8));

            buttonView = new TextView(context);
            buttonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            buttonView.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
            buttonView.setTextColor(Theme.Y1(Theme.gi));
            buttonView.setPadding(
                    AndroidUtilities.dp(12f),
                    AndroidUtilities.dp(4f),
                    AndroidUtilities.dp(12f),
                    AndroidUtilities.dp(4f));
            buttonView.setLines(1);
            buttonView.setMaxLines(1);
            buttonView.setSingleLine(true);
            Drawable buttonDrawable = Theme.C1(
                    AndroidUtilities.dp(6f),
                    Theme.Y1(Theme.ki),
                    Theme.Y1(Theme.fa));
            buttonView.setBackground(buttonDrawable);
            linkLayout.addView(buttonView, LayoutHelper.v(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    0.0f, Gravity.CENTER,
                    8, 8, 8, 8));

            badgeView = new ImageView(context);
            badgeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            badgeView.setImageDrawable(Theme.H1);
            addView(badgeView, LayoutHelper.h(
                    AndroidUtilities.dp(14f),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.RIGHT | Gravity.TOP, 0, AndroidUtilities.dp(2f), AndroidUtilities.dp(2f), 0));
        }

        /**
         * Same flow as bindHeader, plus description and button text. The button shows getPackageId
         * and is hidden when that is empty. A throw here goes to Crashlytics inside this method,
         * so bindAd still goes on to set the outer badge.
         */
        public void bindCard(NativeAd2 ad) {
            try {
                if (ad != null) {
                    if (!TextUtils.isEmpty(ad.getTitle())) {
                        titleView.setText(ad.getTitle());
                    } else {
                        titleView.setVisibility(GONE);
                    }

                    if (!TextUtils.isEmpty(ad.getDescription())) {
                        descriptionView.setText(ad.getDescription());
                    } else {
                        descriptionView.setVisibility(GONE);
                    }

                    if (!TextUtils.isEmpty(ad.getPackageId())) {
                        buttonView.setText(ad.getPackageId());
                    } else {
                        buttonView.setVisibility(GONE);
                    }

                    // Seeds the card's own placeholder with the same title-based TL_user the
                    // header builds.
                    TLRPC.User user = new TLRPC.TL_user();
                    user.c = ad.getTitle();
                    user.d = "";
                    user.b = 0L;
                    placeholderDrawable.G(user);

                    if (TextUtils.isEmpty(ad.getFooterText())) {
                        iconView.setImageDrawable(placeholderDrawable);
                    } else {
                        iconView.setImageDrawable(AdManager.loadDrawable(ad.getFooterText()));

                        // Tints only a loaded icon, in the same way and under the same
                        // isDismissable rule as the header avatar.
                        if (ad.isDismissable()) {
                            iconView.getImageReceiver().setColorFilter(
                                    new PorterDuffColorFilter(Theme.Y1(Theme.y5), PorterDuff.Mode.SRC_IN));
                        }
                    }
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Full-size media layer: a VideoView under an ImageView, plus mute and play controls.
     * bindMedia shows the video when AdManager finds a file for the background URL, otherwise the
     * image when an image URL exists, otherwise neither.
     */
    public class MediaAdView extends FrameLayout {
        private VideoView videoView;
        private ImageView imageView;
        private ImageView muteButton;
        private ImageView playButton;
        /**
         * Captured in the prepared callback. The mute toggle does nothing until it is set, so taps
         * before preparation are ignored.
         */
        private MediaPlayer mediaPlayer;
        /**
         * Tracks the mute toggle. The prepared callback forces it back to true each time.
         */
        private boolean muted = true;

        public MediaAdView(Context context) {
            super(context);

            videoView = new VideoView(context);
            addView(videoView, LayoutHelper.g(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER));

            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(imageView, LayoutHelper.g(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER));

            muteButton = new ImageView(context);
            muteButton.setImageResource(R.drawable.ic_mute);
            muteButton.setVisibility(View.GONE);
            muteButton.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
            int color = Color.GRAY;
            muteButton.setBackground(Theme.o1(AndroidUtilities.dp(12f), color));
            muteButton.setScaleType(ImageView.ScaleType.CENTER);
            // The margins place mute at 44 and play at 76 from the right edge, forming a row left
            // of the outer close button at 8. Each is 24 wide, which leaves 12 dp and 8 dp gaps.
            addView(muteButton, LayoutHelper.f(
                    24,
                    24,
                    Gravity.RIGHT | Gravity.TOP,
                    8, 11,
                    44, 0));

            playButton = new ImageView(context);
            playButton.setImageResource(R.drawable.ic_pause_ad);
            playButton.setVisibility(View.GONE);
            playButton.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
            playButton.setBackground(Theme.o1(AndroidUtilities.dp(12f), color));
            playButton.setScaleType(ImageView.ScaleType.CENTER);
            addView(playButton, LayoutHelper.f(
                    24,
                    24,
                    Gravity.RIGHT | Gravity.TOP,
                    8, 11,
                    76, 0));
        }

        /**
         * Called from the outer storyClosed handler. It acts only when the video view is visible,
         * which bindMedia sets only when a video file was found, so image ads skip the teardown.
         * Clearing the URI after suspend leaves the view with no media bound.
         */
        private void stopVideo() {
            if (videoView.getVisibility() == View.VISIBLE) {
                videoView.stopPlayback();
                videoView.clearAnimation();
                videoView.suspend();
                videoView.setVideoURI(null);
            }
        }

        /**
         * Sets the outer adDuration before choosing media. Example: a getLayoutType of 15000 stays
         * 15000, and 0 becomes 10000. A null ad returns early and leaves adDuration unchanged.
         */
        public void bindMedia(NativeAd2 ad) {
            if (ad == null) {
                return;
            }

            adDuration = ad.getLayoutType();
            if (adDuration == 0) {
                adDuration = 10000;
            }

            // A non-null File means the video path is taken. The image URL is consulted only when
            // no file is returned.
            File videoFile = AdManager.fileFor(ad.getBackgroundUrl());
            if (videoFile != null) {
                Uri videoUri = Uri.parse(videoFile.getPath());
                videoView.setVideoURI(videoUri);
                videoView.setVisibility(View.VISIBLE);

                // Playback starts muted.
                videoView.setOnPreparedListener(mediaPlayer -> {
                    // The controls stay hidden until preparation, so an image ad or a video that
                    // never prepares shows no play or mute buttons. The player is stored here so
                    // the mute toggle can change its volume.
                    videoView.start();
                    playButton.setVisibility(View.VISIBLE);
                    muteButton.setVisibility(View.VISIBLE);
                    FullScreenAdLayout.MediaAdView.this.mediaPlayer = mediaPlayer;
                    muted = true;
                    mediaPlayer.setVolume(0.0F, 0.0F);
                    muteButton.setImageResource(R.drawable.ic_mute);
                });

                // At completion isPlaying is false, so the icon switches to play. The listener
                // gets no onPlayStateChanged here, only from the button.
                videoView.setOnCompletionListener(mediaPlayer -> {
                    playButton.setImageResource(videoView.isPlaying() ?
                            R.drawable.ic_pause_ad :
                            R.drawable.ic_play_ad);
                });

                // Toggles playback, then reads isPlaying again for both the icon and the callback.
                // onPlayStateChanged(true) means the video is now paused.
                playButton.setOnClickListener(v -> {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        videoView.start();
                    }

                    playButton.setImageResource(videoView.isPlaying() ?
                            R.drawable.ic_pause_ad :
                            R.drawable.ic_play_ad);
                    if (listener != null) {
                        listener.onPlayStateChanged(!videoView.isPlaying());
                    }
                });

                // Flips muted and sets both channels to 0 or 1 together, then updates the icon to
                // match the new state.
                muteButton.setOnClickListener(v -> {
                    if (mediaPlayer != null) {
                        muted = !muted;
                        if (muted) {
                            mediaPlayer.setVolume(0.0F, 0.0F);
                        } else {
                            mediaPlayer.setVolume(1.0F, 1.0F);
                        }

                        muteButton.setImageResource(muted ?
                                R.drawable.ic_mute :
                                R.drawable.ic_unmute);
                    }
                });

                // Both layers get a visibility on every bind, so rebinding from video to image or
                // back leaves only the current layer shown.
                imageView.setVisibility(View.GONE);
            } else {
                // Image path: the drawable comes from AdManager.loadDrawable and the video view is
                // hidden. With neither a file nor an image URL, both layers are hidden and only
                // the black background shows.
                if (!TextUtils.isEmpty(ad.getImageUrl())) {
                    imageView.setImageDrawable(AdManager.loadDrawable(ad.getImageUrl()));
                    imageView.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.GONE);
                    videoView.setVisibility(View.GONE);
                }
            }
        }
    }
}
