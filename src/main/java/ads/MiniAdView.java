/*
 * Full-screen black view that lays out an EvlaZo native ad: media filling the area, a brand row at
 * the top, a card with icon, headline, body and call-to-action at the bottom, and a close button.
 * setNativeAdItem stores the item and calls bindAd, which lets each inner view show or hide its
 * parts for the ad's content and then hands the views to the loader through NativeAdViews so the
 * loader can fill them. Invisible strips on the left and right edges report sound changes to the
 * listener. MediaContainer.bind also sets adDuration, which getAdDuration returns to the
 * full-screen host.
 */
package ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ads2.NativeAdView2;
import app.ads2.VideoAdView;

import app.ads7.NativeAdItem;
import app.ads7.NativeAdManager;

import app.nativead.EvlaZoLoader;
import app.nativead.NativeAdViews;

import org.telegram.VidofilmPackages.Ad.FullScreenAd.FullScreenAdView;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.jm;

public class MiniAdView extends FullScreenAdView {
    /**
     * Null until setNativeAdItem; while null, bindAd binds nothing and the close button does
     * nothing.
     */
    private NativeAdItem nativeAd;
    private NativeAdView2 container;
    private MediaContainer mediaContainer;
    private NativeAdLayout adLayout;
    private AdTitleView titleView;
    private ImageView closeButton;
    private FrameLayout startTouchArea;
    private FrameLayout endTouchArea;
    private FullScreenAdView.Listener listener;
    /**
     * Written by MediaContainer.bind and stays 0 until an ad with a loader has been bound.
     */
    private long adDuration;

    public MiniAdView(Context context) {
        super(context);
        // ViewGroups skip their own drawing by default; clearing the flag lets this view draw.
        setWillNotDraw(false);
        Theme.b1(context);
        setBackgroundColor(Color.BLACK);

        container = new NativeAdView2(context);
        addView(container, LayoutHelper.e(-1, -1));

        mediaContainer = new MediaContainer(context);
        container.addView(mediaContainer, LayoutHelper.e(-1, -1));

        startTouchArea = new FrameLayout(context);
        // The strip is created with zero width; onMeasure gives it its real width on every measure
        // pass.
        container.addView(startTouchArea, LayoutHelper.f(0, -1, Gravity.LEFT | Gravity.TOP, 0, 45, 0, 88));
        // The left strip reports false to onSoundChanged and the right strip reports true.
        startTouchArea.setOnClickListener(view -> {
            if (listener != null) {
                listener.onSoundChanged(false);
            }
        });

        endTouchArea = new FrameLayout(context);
        container.addView(endTouchArea, LayoutHelper.f(0, -1, Gravity.RIGHT | Gravity.TOP, 0, 45, 0, 88));
        endTouchArea.setOnClickListener(view -> {
            if (listener != null) {
                listener.onSoundChanged(true);
            }
        });

        titleView = new AdTitleView(context);
        container.addView(titleView, LayoutHelper.f(-1, -2, Gravity.LEFT | Gravity.TOP, 0, 7, 110, 4));

        adLayout = new NativeAdLayout(context);
        container.addView(adLayout, LayoutHelper.f(-1, -2, Gravity.BOTTOM, 8, 4, 8, 14));

        closeButton = new ImageView(context);
        closeButton.setImageResource(R.drawable.miniplayer_close);
        closeButton.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
        closeButton.setBackground(Theme.o1(AndroidUtilities.dp(12), Color.GRAY));
        closeButton.setScaleType(ImageView.ScaleType.CENTER);
        // Closing only reports the ad's model to NativeAdManager as not loaded; this view itself
        // is not hidden or removed here.
        closeButton.setOnClickListener(v -> {
            if (nativeAd != null) {
                NativeAdManager.getInstance().onAdLoadStateChanged(nativeAd.getModel(), false);
            }
        });
        container.addView(closeButton, LayoutHelper.f(24, 24, Gravity.TOP | Gravity.RIGHT, 8, 11, 8, 0));
    }

    public void bindAd() {
        // Any exception thrown while binding is recorded to Crashlytics instead of propagating, so
        // a bad ad can leave the views partly bound rather than crash the screen.
        try {
            if (nativeAd != null && container != null && nativeAd.getAdSourceType() != null) {
                final EvlaZoLoader nativeAdLoader = nativeAd.getAdSourceType();
                // The close button shows only for models marked closable.
                if (nativeAd.getModel().isClosable()) {
                    closeButton.setVisibility(VISIBLE);
                } else {
                    closeButton.setVisibility(GONE);
                }
                // The inner views are bound first so their visibility and media layout already
                // match the ad when the loader receives them below.
                mediaContainer.bind(nativeAdLoader, container);
                titleView.bind(nativeAdLoader);
                adLayout.bind(nativeAdLoader, container);
                // The set handed to the loader holds both the image and the video view plus the
                // text and icon views; the close button and side strips are left out.
                NativeAdViews nativeAdViews = new NativeAdViews.Builder(container)
                        .setIconView(adLayout.getIconImageView())
                        .setImageView(mediaContainer.getImageView())
                        .setMediaView(mediaContainer.getMediaView())
                        .setHeadlineView(adLayout.getHeadlineTextView())
                        .setBodyView(adLayout.getBodyTextView())
                        .setCallToActionView(adLayout.getCallToActionView())
                        .setTitleView(titleView.getTitleView())
                        .build();
                nativeAdLoader.bindViews(nativeAdViews);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public long getAdDuration() {
        return adDuration;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Each side tap area covers 15% of the width.
        ((FrameLayout.LayoutParams)startTouchArea.getLayoutParams()).width = (int) (width * 0.15);
        ((FrameLayout.LayoutParams)endTouchArea.getLayoutParams()).width = (int) (width * 0.15);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setListener(FullScreenAdView.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setNativeAdItem(NativeAdItem nativeAd) {
        this.nativeAd = nativeAd;
        // Binding happens immediately, so passing another item rebinds every view for that item.
        bindAd();
    }

    /**
     * Holds an image view and a video view at the same spot; bind shows the one that matches the
     * ad and gives it the media's aspect ratio.
     */
    public class MediaContainer extends ConstraintLayout {
        private ImageView imageView;
        private VideoAdView mediaView;

        public MediaContainer(Context context) {
            super(context);

            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(imageView, LayoutHelper.a(0, 0));

            mediaView = new VideoAdView(context);
            addView(mediaView, LayoutHelper.a(0, 0));
        }

        public void bind(EvlaZoLoader nativeAdLoader, NativeAdView2 mainAdView) {
            if (nativeAdLoader == null || mainAdView == null)
                return;

            // The loader's duration plus 2000, never below 10000; e.g. 5000 gives max(10000, 7000)
            // = 10000, while 15000 gives 17000.
            adDuration = Math.max(10000L, nativeAdLoader.getDuration() + 2000L);
            if (nativeAdLoader.isVideo()) {
                mediaView.setVisibility(VISIBLE);
                imageView.setVisibility(GONE);

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mediaView.getLayoutParams();
                // A ratio string such as 1280:720 makes ConstraintLayout size the view to the
                // media's shape, and constraining all four sides to the parent (id 0) centers it.
                layoutParams.dimensionRatio = nativeAdLoader.getMediaWidth() + ":" + nativeAdLoader.getMediaHeight();
                layoutParams.topToTop = 0;
                layoutParams.bottomToBottom = 0;
                layoutParams.leftToLeft = 0;
                layoutParams.rightToRight = 0;
                // Reassigning the params is what makes the changed ratio and constraints take
                // effect on the next layout.
                mediaView.setLayoutParams(layoutParams);
            } else {
                imageView.setVisibility(VISIBLE);
                mediaView.setVisibility(GONE);

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.dimensionRatio = nativeAdLoader.getMediaWidth() + ":" + nativeAdLoader.getMediaHeight();
                layoutParams.topToTop = 0;
                layoutParams.bottomToBottom = 0;
                layoutParams.leftToLeft = 0;
                layoutParams.rightToRight = 0;
                imageView.setLayoutParams(layoutParams);
            }
        }

        public ImageView getImageView() {
            return imageView;
        }

        public VideoAdView getMediaView() {
            return mediaView;
        }
    }

    /**
     * Bottom card with the icon on the left, headline and body stacked in a column, the
     * call-to-action on the right and an ad-choices mark in the top-right corner.
     */
    public class NativeAdLayout extends CardView {
        private CardView iconContainer;
        private ImageView iconImage;
        private BackupImageView iconView;
        private TextView headlineText;
        private TextView bodyText;
        private TextView callToActionText;
        private ImageView adChoicesIcon;
        private AvatarDrawable placeholderDrawable = new AvatarDrawable();

        public NativeAdLayout(Context context) {
            super(context);
            setRadius(AndroidUtilities.dp(8));
            setCardBackgroundColor(Theme.Y1(Theme.s6));

            LinearLayout parentLayout = new LinearLayout(context);
            parentLayout.setOrientation(LinearLayout.HORIZONTAL);
            addView(parentLayout, LayoutHelper.e(-1, -2));

            iconContainer = new CardView(context);
            iconContainer.setCardElevation(0);
            iconContainer.setRadius(AndroidUtilities.dp(8));
            // The rounded icon card holds two views: iconView shows the placeholder avatar and
            // iconImage is the view handed to the loader, and bind makes only one of them visible.
            parentLayout.addView(iconContainer, LayoutHelper.v(54, 54, 0.0f, Gravity.CENTER, 8, 8, 8, 8));

            iconView = new BackupImageView(context);
            iconContainer.addView(iconView, LayoutHelper.e(-1, -1));

            iconImage = new ImageView(context);
            iconContainer.addView(iconImage, LayoutHelper.e(-1, -1));

            LinearLayout innerLayout = new LinearLayout(context);
            innerLayout.setOrientation(LinearLayout.VERTICAL);
            parentLayout.addView(innerLayout, LayoutHelper.r(0, -1, 1.0f));

            headlineText = new TextView(context);
            headlineText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            headlineText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            headlineText.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
            headlineText.setTextColor(Theme.Y1(Theme.V6));
            headlineText.setEllipsize(TextUtils.TruncateAt.END);
            headlineText.setLines(1);
            headlineText.setMaxLines(1);
            headlineText.setSingleLine(true);
            innerLayout.addView(headlineText, LayoutHelper.v(-2, 0, 1.0f, Gravity.LEFT, 0, 8, 0, 0));

            bodyText = new TextView(context);
            bodyText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            bodyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            bodyText.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
            bodyText.setTextColor(Theme.Y1(Theme.Q6));
            bodyText.setEllipsize(TextUtils.TruncateAt.END);
            bodyText.setLines(1);
            bodyText.setMaxLines(1);
            bodyText.setSingleLine(true);
            innerLayout.addView(bodyText, LayoutHelper.v(-2, 0, 1.0f, Gravity.LEFT, 0, 0, 0, 8));

            callToActionText = new TextView(context);
            callToActionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            callToActionText.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
            callToActionText.setTextColor(Theme.Y1(Theme.gi));
            callToActionText.setPadding(AndroidUtilities.dp(12), AndroidUtilities.dp(4), AndroidUtilities.dp(12), AndroidUtilities.dp(4));
            callToActionText.setLines(1);
            callToActionText.setMaxLines(1);
            callToActionText.setSingleLine(true);
            callToActionText.setBackground(Theme.C1(AndroidUtilities.dp(6), Theme.Y1(Theme.ki), Theme.Y1(Theme.fa)));
            parentLayout.addView(callToActionText, LayoutHelper.v(-2, -2, 0.0f, Gravity.CENTER, 8, 8, 8, 8));

            adChoicesIcon = new ImageView(context);
            adChoicesIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            adChoicesIcon.setImageDrawable(Theme.H1);
            addView(adChoicesIcon, LayoutHelper.h(AndroidUtilities.dp(14), -2, Gravity.RIGHT | Gravity.TOP, 0, AndroidUtilities.dp(2), AndroidUtilities.dp(2), 0));
        }

        /**
         * Each text view is shown only when the loader has that text; the text itself is filled in
         * later by the loader through bindViews, not here.
         */
        public void bind(EvlaZoLoader nativeAdLoader, NativeAdView2 mainAdView) {
            if (nativeAdLoader == null || mainAdView == null)
                return;

            try {
                if (!TextUtils.isEmpty(nativeAdLoader.getTitle())) {
                    headlineText.setVisibility(VISIBLE);
                } else {
                    headlineText.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(nativeAdLoader.getDescription())) {
                    bodyText.setVisibility(VISIBLE);
                } else {
                    bodyText.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(nativeAdLoader.getCallToAction())) {
                    callToActionText.setVisibility(VISIBLE);
                } else {
                    callToActionText.setVisibility(GONE);
                }

                TLRPC.rD user = new TLRPC.NA();
                user.c = nativeAdLoader.getTitle();
                user.d = "";
                user.b = 0;
                placeholderDrawable.G(user);
                // iconView always gets the placeholder, so it has something to show whenever the
                // ad has no icon.
                iconView.setImageDrawable(placeholderDrawable);
                // If hasIcon throws, the placeholder is shown just as when there is no icon;
                // failures anywhere else in bind go to the outer catch and are recorded.
                try {
                    if (!nativeAdLoader.hasIcon()) {
                        iconImage.setVisibility(GONE);
                        iconView.setVisibility(VISIBLE);
                    } else {
                        iconImage.setVisibility(VISIBLE);
                        iconView.setVisibility(GONE);
                    }
                } catch (Exception e) {
                    iconImage.setVisibility(GONE);
                    iconView.setVisibility(VISIBLE);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        public TextView getBodyTextView() {
            return bodyText;
        }

        public TextView getCallToActionView() {
            return callToActionText;
        }

        public TextView getHeadlineTextView() {
            return headlineText;
        }

        public ImageView getIconImageView() {
            return iconImage;
        }
    }

    /**
     * Top row with a round icon, the brand title and a subtitle kept in two stacked text views so
     * one can fade out while the other fades in.
     */
    public class AdTitleView extends FrameLayout {
        public BackupImageView iconView;
        public TextView titleText;
        private TextView[] subtitleViews = new TextView[2];
        private ValueAnimator animator;
        private AvatarDrawable placeholderDrawable = new AvatarDrawable();

        public AdTitleView(Context context) {
            super(context);

            iconView = new BackupImageView(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    if (placeholderDrawable.getVisible()) {
                        AndroidUtilities.rectTmp.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
                    }
                    super.onDraw(canvas);
                }
            };
            iconView.setRoundRadius(AndroidUtilities.dp(16));
            addView(iconView, LayoutHelper.f(32, 32, 0, 12, 2, 0, 0));

            setClipChildren(false);

            titleText = new TextView(context);
            titleText.setTextSize(14);
            titleText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
            titleText.setMaxLines(1);
            NotificationCenter.listenEmojiLoading(titleText);
            addView(titleText, LayoutHelper.f(-2, -2, 0, 54, 0, 0, 0));

            // Both subtitle views share one position; index 0 holds the current text and index 1
            // holds the outgoing text during an animation.
            final int N = subtitleViews.length;
            for (int a = 0; a < N; a++) {
                subtitleViews[a] = new TextView(context);
                subtitleViews[a].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                subtitleViews[a].setTypeface(AndroidUtilities.getTypeface());
                subtitleViews[a].setMaxLines(1);
                subtitleViews[a].setSingleLine(true);
                subtitleViews[a].setEllipsize(TextUtils.TruncateAt.END);
                subtitleViews[a].setTextColor(Color.WHITE);
                addView(subtitleViews[a], LayoutHelper.f(-2, -2, 0, 54, 18, 0, 0));
            }

            titleText.setTextColor(Color.WHITE);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // While this row is disabled, touches are dropped before they reach its children.
            if (!isEnabled()) {
                return false;
            }
            return super.dispatchTouchEvent(event);
        }

        /**
         * The title shows only when the ad has a brand, and its text is left to the loader through
         * bindViews; the subtitle is always the localized Advertise string, set without animation.
         */
        public void bind(EvlaZoLoader nativeAdLoader) {
            if (nativeAdLoader == null)
                return;

            if (!TextUtils.isEmpty(nativeAdLoader.getBrand())) {
                titleText.setVisibility(VISIBLE);
            } else {
                titleText.setVisibility(GONE);
            }
            setSubtitle(LocaleController.getString(R.string.Advertise));

            TLRPC.rD user = new TLRPC.NA();
            user.c = nativeAdLoader.getTitle();
            user.d = "";
            user.b = 0;
            placeholderDrawable.G(user);
            // The ad's own icon bitmap is used when present; the placeholder built from the ad
            // title is the fallback.
            if (nativeAdLoader.getIcon() != null) {
                iconView.setImageBitmap(nativeAdLoader.getIcon());
            } else {
                iconView.setImageDrawable(placeholderDrawable);
            }
        }

        public TextView getTitleView() {
            return titleText;
        }

        public void setSubtitle(CharSequence subtitle) {
            animateSubtitle(subtitle, false);
        }

        public void animateSubtitle(CharSequence subtitle, boolean animated) {
            // A running animation is cancelled first; cancel also fires onAnimationEnd, which
            // hides view 1 and resets view 0 before the new state is applied.
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            if (animated) {
                // The old subtitle slides down and fades out while the new one slides in from above.
                subtitleViews[1].setText(subtitleViews[0].getText());
                subtitleViews[1].setVisibility(VISIBLE);
                subtitleViews[1].setAlpha(1.0f);
                subtitleViews[1].setTranslationY(0);
                subtitleViews[0].setText(subtitle);
                subtitleViews[0].setVisibility(VISIBLE);
                subtitleViews[0].setAlpha(0.0f);
                subtitleViews[0].setTranslationY(-AndroidUtilities.dp(4));
                animator = ValueAnimator.ofFloat(0, 1.0f);
                // As v goes from 0 to 1 over 340 ms, view 0 has alpha v and offset -4dp*(1-v)
                // while view 1 has alpha 1-v and offset 4dp*v; at v = 0.5 both are half visible
                // and 2 dp away from their rest position.
                animator.addUpdateListener(animation -> {
                    final float value = (float)animation.getAnimatedValue();
                    subtitleViews[0].setAlpha(value);
                    subtitleViews[0].setTranslationY(-AndroidUtilities.dp(4) * (1.0f - value));
                    subtitleViews[1].setAlpha(1.0f - value);
                    subtitleViews[1].setTranslationY(AndroidUtilities.dp(4) * value);
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // At the end the outgoing view is hidden and the new one is set to full
                        // alpha and zero offset, in case the last frame did not reach exactly 1.
                        subtitleViews[1].setVisibility(GONE);
                        subtitleViews[0].setAlpha(1.0f);
                        subtitleViews[0].setTranslationY(0);
                    }
                });
                animator.setInterpolator(jm.h);
                animator.setDuration(340L);
                animator.start();
            } else {
                // Without animation view 0 shows the new text at once and view 1 is hidden and
                // made transparent.
                subtitleViews[0].setVisibility(VISIBLE);
                subtitleViews[0].setAlpha(1.0f);
                subtitleViews[0].setText(subtitle);
                subtitleViews[1].setVisibility(GONE);
                subtitleViews[1].setAlpha(0.0f);
            }
        }
    }
}
