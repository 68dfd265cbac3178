/*
 * Builds a full-screen ad view for one ad object and turns its two user actions, click and close,
 * into calls on an ad manager and a delegate. The outer constructor picks one of three inner
 * layouts from the ad's variation number and places it in a scroll view. For AppOpen ads it also
 * adds a continue button above the scroll view. Every inner layout reads the shared `ad` field
 * while it is being built and shows a part only when its data is present. Each button ends in
 * onAdClick or onAdClose, which look at the ad's concrete class to choose the manager and then
 * notify the delegate.
 */
package org.telegram.VidofilmPackages.Ad.FullScreenAd;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;

import app.ads5.AdManager;

import ads.manager.FullScreenAdManager2;

import evvator.Vidofilm.Models.AdFeature;
import evvator.Vidofilm.Models.FullScreenAd;
import evvator.Vidofilm.Models.FullScreenAdModel;
import evvator.Vidofilm.Models.AdSlotListener;
import evvator.Vidofilm.Models.NativeAdItem;
import evvator.Vidofilm.Models.TitledItem;

import java.io.File;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.JR;
import org.telegram.ui.Components.LayoutHelper;

/**
 * Vertical container that holds an optional continue button on top and a scroll view with exactly
 * one ad layout below it. The layout is chosen when the view is constructed and never changes
 * afterwards.
 */
public class FullScreenAdView2 extends LinearLayout {

    /**
     * Read by every inner layout class during its construction, so it must be set before any of
     * them is created.
     */
    private AdSlotListener ad;
    /**
     * Can be null. The click and close handlers check for null and skip the callback when no
     * delegate has been set.
     */
    private Delegate delegate;

    /**
     * At most one of these three layout fields is non-null, depending on the ad's variation.
     */
    private TextAdLayout textAdLayout;
    private VideoAdLayout videoAdLayout;
    private CompactVideoAdLayout compactVideoAdLayout;
    /**
     * Created only for AppOpen ads, and for those ads it is the only close control in the video
     * layouts.
     */
    private ContinueButton continueButton;

    public FullScreenAdView2(Context context, AdSlotListener ad) {
        super(context);
        // This assignment must come before the inner layouts are built below, because their
        // constructors read the outer `ad` field directly.
        this.ad = ad;
        setOrientation(VERTICAL);

        // The type is an int compared against enum ordinals, so reordering the AdType constants
        // would change which ads match here and in every similar check below.
        if(ad.getType() == AdManager.AdType.AppOpen.ordinal()) {
            continueButton = new ContinueButton(context);
            addView(continueButton, LayoutHelper.y(-2, -2, Gravity.RIGHT, 0, 8, 0, 8));
            continueButton.setOnClickListener(v -> {
                onAdClose();
            });
        }

        ScrollView scrollView = new ScrollView(context);
        // Fill-viewport stretches a short child to the full scroll view height, so the chosen
        // layout fills the screen even when its content is small.
        scrollView.setFillViewport(true);
        addView(scrollView, LayoutHelper.w(-1, -1, Gravity.TOP));

        // Variation 0 gives the text layout, 1 the video layout and 2 the compact video layout.
        // Any other value leaves the scroll view empty, and the view shows only the continue
        // button, if there is one.
        if(ad.getVariation() ==0){
            textAdLayout = new TextAdLayout(context);
            scrollView.addView(textAdLayout, LayoutHelper.w(-1, -1, Gravity.TOP));
        }


        else if (ad.getVariation() ==1){
            videoAdLayout = new VideoAdLayout(context);
            scrollView.addView(videoAdLayout, LayoutHelper.w(-1, -1, Gravity.TOP));
        }

        else if (ad.getVariation() ==2){
            compactVideoAdLayout = new CompactVideoAdLayout(context);
            scrollView.addView(compactVideoAdLayout, LayoutHelper.w(-1, -1, Gravity.TOP));
        }
    }

    /**
     * Pill-shaped "continue" control that closes the ad through onAdClose when tapped. It shows a
     * bold label followed by the launcher icon.
     */
    private class ContinueButton extends LinearLayout {
        private TextView title;
        private BackupImageView icon;

        public ContinueButton(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            // Radii go in the order top-left, top-right, bottom-right, bottom-left, as x/y pairs.
            // Here the two left corners get 16dp and the right corners stay square.
            ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{
                    AndroidUtilities.dp(16), AndroidUtilities.dp(16),
                    0, 0, 0, 0, AndroidUtilities.dp(16), AndroidUtilities.dp(16)}, null, null));
            shapeDrawable.getPaint().setColor(Theme.Y1(Theme.w5));

            // The mask has the same shape as the background, so the ripple is clipped to those
            // rounded-left bounds instead of spreading to a rectangle.
            ShapeDrawable shapeMask = new ShapeDrawable(new RoundRectShape(new float[]{
                    AndroidUtilities.dp(16), AndroidUtilities.dp(16),
                    0, 0, 0, 0, AndroidUtilities.dp(16), AndroidUtilities.dp(16)}, null, null));
            shapeMask.getPaint().setColor(ColorUtils.setAlphaComponent(Color.LTGRAY, 100));


            // The ripple uses one light-gray colour at alpha 100 for all states. That colour
            // matches the mask colour, and the shape drawable beneath supplies the visible fill.
            setBackground(new RippleDrawable(new ColorStateList(new int[][]{StateSet.WILD_CARD},
                    new int[]{ColorUtils.setAlphaComponent(Color.LTGRAY, 100)}), shapeDrawable, shapeMask));
            // Pressing raises translation Z from 2dp to 4dp over 200 ms, which deepens the shadow.
            // The empty-state entry below lowers it back when the press ends.
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{android.R.attr.state_pressed},
                    ObjectAnimator.ofFloat(this, View.TRANSLATION_Z, AndroidUtilities.dp(2),
                                    AndroidUtilities.dp(4))
                            .setDuration(200));
            // An empty state set matches any state, so it must be added after the pressed entry.
            // Otherwise it would match first and the pressed animation would never run.
            stateListAnimator.addState(new int[]{},
                    ObjectAnimator.ofFloat(this, View.TRANSLATION_Z, AndroidUtilities.dp(4),
                                    AndroidUtilities.dp(2))
                            .setDuration(200));
            setStateListAnimator(stateListAnimator);
            // The outline decides the shape of the shadow that translation Z casts. It is read at
            // draw time, so it uses the measured size.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), AndroidUtilities.dp(16));
                }
            });

            title = new TextView(context);
            title.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            title.setTextColor(Theme.Y1(Theme.y5));
            title.setSingleLine();

            // The label is a localized string resource, and the lookup key matches the resource
            // name.
            title.setText(LocaleController.getString("ContinueButtonText", R.string.ContinueButtonText));
            addView(title, LayoutHelper.y(-2, -2, Gravity.CENTER_VERTICAL, 16, 16, 8, 16));

            icon = new BackupImageView(context);
            icon.setImageResource(R.drawable.ic_launcher);
            addView(icon, LayoutHelper.y(32, 32, Gravity.CENTER_VERTICAL, 8, 12, 16, 12));
        }
    }

    /**
     * Builds the text-only variation. From top to bottom it holds an icon, a title, the feature
     * list, an action button and a close button. Optional countdown and badge views sit over them
     * in the frame.
     */
    private class TextAdLayout extends FrameLayout {
        private TextView title, secondaryButton, ctaButton;
        private BackupImageView image, adBadge;
        private AdItemsContainer itemsContainer;
        private ImageView closeButton;
        /**
         * Runs only for interstitials that have close text and a positive close delay.
         */
        private CountDownTimer timer;

        public TextAdLayout(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);

            // AppOpen ads get a background with only the top two corners rounded, matching the
            // continue button area above. Other types get a flat theme colour.
            if (ad.getType() == AdManager.AdType.AppOpen.ordinal()) {
                int radius = AndroidUtilities.dp(16);
                // The radii array {r,r,r,r,0,0,0,0} rounds the top-left and top-right corners
                // only.
                ShapeDrawable shapeDrawable = new ShapeDrawable(
                        new RoundRectShape(new float[]{radius, radius, radius, radius, 0, 0, 0, 0},
                                null, null));
                shapeDrawable.getPaint().setColor(Theme.Y1(Theme.w5));
                setBackground(shapeDrawable);
                StateListAnimator stateListAnimator = new StateListAnimator();
                stateListAnimator.addState(new int[0],
                        ObjectAnimator.ofFloat(this, View.TRANSLATION_Z, AndroidUtilities.dp(4),
                                        AndroidUtilities.dp(2))
                                .setDuration(200));
                setStateListAnimator(stateListAnimator);
                setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), AndroidUtilities.dp(16));
                    }
                });
            } else {
                setBackgroundColor(Theme.Y1(Theme.w5));
            }

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            addView(content, LayoutHelper.e(-1, -1.0F));

            // Each optional part is added only when its text or URL is non-empty. The order of the
            // addView calls sets the vertical order inside `content`.
            if (!TextUtils.isEmpty(ad.getIconImageUrl())) {
                image = new BackupImageView(context);
                image.setAspectFit(true);
                image.setImageDrawable(AdManager.loadDrawable(ad.getIconImageUrl()));
                // When tinting is on, SRC_IN keeps the icon's alpha and paints it in a single
                // theme colour.
                if (ad.isIconTinted()) {
                    image.getImageReceiver()
                            .setColorFilter(new PorterDuffColorFilter(Theme.Y1(Theme.y5),
                                    PorterDuff.Mode.SRC_IN));
                }

                content.addView(image, LayoutHelper.y(120, 120,
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL, 32, 32, 32, 16));
            }

            if (!TextUtils.isEmpty(ad.getTitle())) {
                title = new TextView(context);
                title.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                title.setTextColor(Theme.Y1(Theme.y5));
                title.setMaxLines(3);
                title.setGravity(Gravity.CENTER);
                // setLines runs after setMaxLines, so it decides the height: the title always
                // takes exactly two lines of space, even for a one-word title.
                title.setLines(2);

                title.setText(ad.getTitle());
                content.addView(title, LayoutHelper.y(-1, -2,
                        Gravity.TOP, 32, 8, 32, 8));
            }


            // The feature list is always added, even when it will hide its own card because there
            // are no features.
            itemsContainer = new AdItemsContainer(context);
            content.addView(itemsContainer, LayoutHelper.t(-1, 0, 1.0F, Gravity.TOP));


            // Without action text, this layout has no click path at all.
            if (!TextUtils.isEmpty(ad.getActionText())) {
                ctaButton = new TextView(context);
                ctaButton.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
                ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                ctaButton.setTextColor(Theme.Y1(Theme.gi));
                ctaButton.setBackground(
                        Theme.C1(AndroidUtilities.dp(8), Theme.Y1(Theme.ci), ColorUtils.setAlphaComponent(Color.LTGRAY, 100)));
                ctaButton.setGravity(Gravity.CENTER);
                ctaButton.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(16),
                        AndroidUtilities.dp(16), AndroidUtilities.dp(16));
                ctaButton.setSingleLine();
                ctaButton.setText(ad.getActionText());
                content.addView(ctaButton, LayoutHelper.y(-1, -2, Gravity.CENTER, 16, 8, 16, 4));
                // A tap records the click and then calls the delegate with true.
                ctaButton.setOnClickListener(v -> {
                    onAdClick();
                });
            }


            // The close path in this layout depends entirely on close text. With an empty close
            // text there is no secondary button and no countdown, whatever the close delay is.
            if (!TextUtils.isEmpty(ad.getCloseText())) {
                secondaryButton = new TextView(context);
                secondaryButton.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
                secondaryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                secondaryButton.setTextColor(Theme.Y1(Theme.y5));
                secondaryButton.setBackground(
                        Theme.C1(AndroidUtilities.dp(8), Theme.Y1(Theme.w5), ColorUtils.setAlphaComponent(Color.LTGRAY, 100)));
                secondaryButton.setGravity(Gravity.CENTER);
                secondaryButton.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(16),
                        AndroidUtilities.dp(16), AndroidUtilities.dp(16));
                secondaryButton.setSingleLine();
                secondaryButton.setText(ad.getCloseText());
                content.addView(secondaryButton,
                        LayoutHelper.y(-1, -2, Gravity.CENTER, 16, 4, 16, 8));
                // Wired before the countdown hides the button, so the listener is already in place
                // when onFinish makes the button visible again.
                secondaryButton.setOnClickListener(v -> {
                    onAdClose();
                });

                // interstitials hide the close action until the countdown ends
                if(ad.getType() == AdManager.AdType.Interstitial.ordinal() && ad.getCloseDelay() > 0) {
                    // Placed in the outer frame at the top-right corner, over the content. It
                    // shows the countdown while the real close button is invisible.
                    closeButton = new ImageView(context);
                    addView(closeButton, LayoutHelper.f(28, 28.0F,
                            Gravity.TOP | Gravity.RIGHT, 8.0F, 8.0F, 8.0F, 8.0F));
                    JR drawable = new JR(context, null);
                    closeButton.setImageDrawable(drawable);
                    // The close delay is in milliseconds, and the timer ticks once per second.
                    // When it finishes, it swaps the two views back.
                    timer = new CountDownTimer(ad.getCloseDelay(), 1000) {
                        @Override
                        public void onFinish() {
                            secondaryButton.setVisibility(VISIBLE);
                            closeButton.setVisibility(View.GONE);
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            AndroidUtilities.runOnUIThread(()->{
                                // Whole seconds are counted up, so the number never reaches 0
                                // while ticking. For example, 4999 ms gives 4+1=5, 1500 ms gives
                                // 2, and 999 ms gives 1.
                                drawable.e((int) ((millisUntilFinished / 1000) + 1));
                            });
                        }
                    };
                    // The button is set INVISIBLE rather than GONE, so it keeps its space in the
                    // list and the layout does not jump when it reappears.
                    timer.start();
                    secondaryButton.setVisibility(INVISIBLE);
                }
            }


            // Only FullScreenAd instances get the small badge. It is added last to the frame, so
            // it draws over the bottom-right corner of everything else.
            if(ad instanceof FullScreenAd) {
                adBadge = new BackupImageView(context);
                adBadge.setImageResource(R.drawable.ic_evlazo);
                addView(adBadge, LayoutHelper.g(18, 18, Gravity.BOTTOM | Gravity.RIGHT));
            }
        }
    }

    /**
     * Builds the video variation. A media area at the top shows a cached video, an image, or
     * nothing. Below it come an icon, a title, a description, an action button and a note.
     * Interstitials also get a close button with an optional countdown.
     */
    private class VideoAdLayout extends FrameLayout {
        private ConstraintLayout mediaLayout;
        private VideoView video;
        private ImageView playButton;
        private ProgressBar loader;
        private BackupImageView mediaImage, mainImage, adBadge;
        private ImageView closeButton, skipButton;
        private TextView titleView, footerText, descriptionView, ctaButton;
        private CountDownTimer countdown;

        public VideoAdLayout(Context context) {
            super(context);
            // Uses the same background rule as the text layout: AppOpen ads get rounded top
            // corners, and other types get a flat colour.
            if (ad.getType() == AdManager.AdType.AppOpen.ordinal()) {
                int radius = AndroidUtilities.dp(16);
                ShapeDrawable shapeDrawable = new ShapeDrawable(
                        new RoundRectShape(new float[]{radius, radius, radius, radius, 0, 0, 0, 0},
                                null, null));
                shapeDrawable.getPaint().setColor(Theme.Y1(Theme.w5));
                setBackground(shapeDrawable);
                StateListAnimator stateListAnimator = new StateListAnimator();
                stateListAnimator.addState(new int[0],
                        ObjectAnimator.ofFloat(this, View.TRANSLATION_Z, AndroidUtilities.dp(4),
                                        AndroidUtilities.dp(2))
                                .setDuration(200));
                setStateListAnimator(stateListAnimator);
                setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), AndroidUtilities.dp(16));
                    }
                });
            } else {
                setBackgroundColor(Theme.Y1(Theme.w5));
            }

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            addView(content, LayoutHelper.e(-1, -1.0F));

            mediaLayout = new ConstraintLayout(context);
            // A constraint layout needs a real view id for its children's topToTop and similar
            // constraints to resolve. Without it, the play button and loader could not be centred.
            mediaLayout.setId(R.id.media_layout);
            content.addView(mediaLayout, LayoutHelper.q(-1, -2));

            // Video is used only when the ad manager returns a local file for the URL. Otherwise
            // the image URL is tried, and with neither, the media area is hidden.
            File file = AdManager.fileFor(ad.getVideoUrl());
            if (file != null) {
                video = new VideoView(context);
                mediaLayout.addView(video, LayoutHelper.a(-1, 0));
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) video.getLayoutParams();
                // A dimension ratio of "2" means width to height is 2:1. For example, a
                // 1080px-wide video area gets 540px of height.
                params.dimensionRatio = String.valueOf(2);
                video.setLayoutParams(params);

                // The play button starts hidden. It appears only after playback completes and lets
                // the user replay.
                playButton = new ImageView(context);
                playButton.setImageResource(R.drawable.pip_play_large);
                playButton.setColorFilter(Theme.Y1(Theme.s6), PorterDuff.Mode.SRC_IN);
                playButton.setBackground(Theme.P0(60, Theme.Y1(Theme.N6)));
                playButton.setPadding(AndroidUtilities.dp(12), AndroidUtilities.dp(10), AndroidUtilities.dp(10), AndroidUtilities.dp(10));
                // All four edges are tied to the parent's id, which centres the button both
                // horizontally and vertically over the video.
                playButton.setVisibility(GONE);
                mediaLayout.addView(playButton, LayoutHelper.a(60, 60));
                params = (ConstraintLayout.LayoutParams) playButton.getLayoutParams();
                params.topToTop = mediaLayout.getId();
                params.bottomToBottom = mediaLayout.getId();
                params.leftToLeft = mediaLayout.getId();
                params.rightToRight = mediaLayout.getId();
                playButton.setLayoutParams(params);


                // Restarts the video from the play button and hides the button again until the
                // next completion.
                playButton.setOnClickListener(v -> {
                    video.start();
                    playButton.setVisibility(View.GONE);
                });


                // The spinner is tinted with one colour for every state. It stays visible over the
                // video until the prepared callback hides it.
                ColorStateList csl = new ColorStateList(new int[][]{StateSet.WILD_CARD}, new int[]{Theme.Y1(Theme.s6)});
                loader = new ProgressBar(context);
                loader.setIndeterminateTintList(csl);
                loader.setBackground(Theme.P0(48, Theme.Y1(Theme.N6)));
                loader.setPadding(AndroidUtilities.dp(8), AndroidUtilities.dp(8), AndroidUtilities.dp(8), AndroidUtilities.dp(8));
                mediaLayout.addView(loader, LayoutHelper.a(48, 48));
                params = (ConstraintLayout.LayoutParams) loader.getLayoutParams();
                params.topToTop = mediaLayout.getId();
                params.bottomToBottom = mediaLayout.getId();
                params.leftToLeft = mediaLayout.getId();
                params.rightToRight = mediaLayout.getId();

                loader.setLayoutParams(params);

                // The local file path is handed to the video view as a URI. Loading then happens
                // asynchronously and ends in the prepared listener.
                video.setVideoURI(Uri.parse(file.getPath()));
                // Playback starts automatically once the video is ready, and the loader and play
                // button are hidden at that moment.
                video.setOnPreparedListener(mp -> {
                    video.start();
                    playButton.setVisibility(View.GONE);
                    loader.setVisibility(View.GONE);
                });
                // Showing the play button on completion lets the user replay the video.
                video.setOnCompletionListener(mp -> {
                    playButton.setVisibility(View.VISIBLE);
                });
            } else if (!TextUtils.isEmpty(ad.getImageUrl())) {
                mediaImage = new BackupImageView(context);
                mediaImage.setImageDrawable(AdManager.loadDrawable(ad.getImageUrl()));
                mediaLayout.addView(mediaImage, LayoutHelper.a(-1, 0));
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) mediaImage.getLayoutParams();
                params.dimensionRatio = String.valueOf(2);
                mediaImage.setLayoutParams(params);
            } else {
                // With neither video nor image, the media area is GONE, so the icon moves up to
                // the top of the layout.
                mediaLayout.setVisibility(View.GONE);
            }

            // The icon is shown only with a URL. Tinting works the same way as in the text layout.
            if (!TextUtils.isEmpty(ad.getIconImageUrl())) {
                mainImage = new BackupImageView(context);
                mainImage.setAspectFit(true);
                mainImage.setImageDrawable(AdManager.loadDrawable(ad.getIconImageUrl()));
                if (ad.isIconTinted()) {
                    mainImage.getImageReceiver().setColorFilter(new PorterDuffColorFilter(Theme.Y1(Theme.y5), PorterDuff.Mode.SRC_IN));
                }
                content.addView(mainImage, LayoutHelper.y(120, 120, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 32, 32, 32, 16));
            }

            if (!TextUtils.isEmpty(ad.getTitle())) {
                titleView = new TextView(context);
                titleView.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                titleView.setTextColor(Theme.Y1(Theme.y5));
                titleView.setMaxLines(3);
                titleView.setGravity(Gravity.CENTER);
                titleView.setLines(2);

                titleView.setText(ad.getTitle());
                content.addView(titleView, LayoutHelper.y(-1, -2, Gravity.TOP, 32, 8, 32, 8));
            }

            // The description is added with weight, so it can take up the leftover vertical space
            // between the title and the action button.
            if(!TextUtils.isEmpty(ad.getDescription())) {
                descriptionView = new TextView(context);
                descriptionView.setTypeface(AndroidUtilities.getTypeface());
                descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                descriptionView.setTextColor(Theme.Y1(Theme.y5));
                descriptionView.setGravity(Gravity.CENTER);

                descriptionView.setText(ad.getDescription());
                content.addView(descriptionView, LayoutHelper.v(-1, 0, 1.0F, Gravity.TOP, 32, 8, 32, 8));
            }


            // The action button records a click through onAdClick.
            if (!TextUtils.isEmpty(ad.getActionText())) {
                ctaButton = new TextView(context);
                ctaButton.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
                ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                ctaButton.setTextColor(Theme.Y1(Theme.gi));
                ctaButton.setBackground(
                        Theme.C1(AndroidUtilities.dp(8), Theme.Y1(Theme.ci), ColorUtils.setAlphaComponent(Color.LTGRAY, 100)));
                ctaButton.setGravity(Gravity.CENTER);
                ctaButton.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(16),
                        AndroidUtilities.dp(16), AndroidUtilities.dp(16));
                ctaButton.setSingleLine();
                ctaButton.setText(ad.getActionText());
                content.addView(ctaButton, LayoutHelper.y(-1, -2, Gravity.CENTER, 16, 8, 16, 8));
                ctaButton.setOnClickListener(v -> {
                    onAdClick();
                });
            }

            // The note is plain text with no click handling, shown on a single line below the
            // action button.
            if(!TextUtils.isEmpty(ad.getNote())) {
                footerText = new TextView(context);
                footerText.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
                footerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                footerText.setTextColor(Theme.Y1(Theme.y5));
                footerText.setGravity(Gravity.CENTER);
                footerText.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(16),
                        AndroidUtilities.dp(16), AndroidUtilities.dp(16));
                footerText.setSingleLine();
                footerText.setText(ad.getNote());
                content.addView(footerText,
                        LayoutHelper.y(-1, -2, Gravity.CENTER, 16, 0, 16, 8));
            }

            // Only interstitials get a close button in this layout. AppOpen ads close through the
            // outer continue button, and other types have no close control here.
            if(ad.getType() == AdManager.AdType.Interstitial.ordinal()) {
                closeButton = new ImageView(context);
                closeButton.setImageResource(R.drawable.msg_close);
                closeButton.setColorFilter(Theme.Y1(Theme.s6), PorterDuff.Mode.SRC_IN);
                closeButton.setBackground(Theme.P0(28, Theme.Y1(Theme.N6)));
                addView(closeButton, LayoutHelper.f(28, 28.0F, Gravity.TOP | Gravity.RIGHT, 8.0F, 8.0F, 8.0F, 8.0F));

                closeButton.setOnClickListener(v -> {
                    onAdClose();
                });

                // the close button stays hidden until the countdown ends
                if(ad.getCloseDelay() > 0) {
                    // The skip view takes the same top-right slot as the close button and is added
                    // after it, so it draws on top while the countdown runs.
                    skipButton = new ImageView(context);
                    addView(skipButton, LayoutHelper.f(28, 28.0F, Gravity.TOP | Gravity.RIGHT, 8.0F, 8.0F, 8.0F, 8.0F));
                    JR drawable = new JR(context, null);
                    skipButton.setImageDrawable(drawable);
                    // The delay is in milliseconds with one-second ticks. onFinish makes the close
                    // button visible and removes the skip view.
                    countdown = new CountDownTimer(ad.getCloseDelay(), 1000) {
                        @Override
                        public void onFinish() {
                            closeButton.setVisibility(View.VISIBLE);
                            skipButton.setVisibility(View.GONE);
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The displayed count is the whole seconds remaining plus one. For
                            // example, 2999 ms shows 3 and 500 ms shows 1.
                            AndroidUtilities.runOnUIThread(()->{
                                drawable.e((int) ((millisUntilFinished / 1000) + 1));
                            });
                        }
                    };
                    // The timer starts during construction, so the countdown begins when the view
                    // is built, not when it is attached to the window.
                    countdown.start();
                    closeButton.setVisibility(View.GONE);
                }
            }



            // The badge sits in the outer frame at the bottom-right, over the content, and only
            // for FullScreenAd instances.
            if(ad instanceof FullScreenAd) {
                adBadge = new BackupImageView(context);
                adBadge.setImageResource(R.drawable.ic_evlazo);
                addView(adBadge, LayoutHelper.g(18, 18, Gravity.BOTTOM | Gravity.RIGHT));
            }
        }
    }

    /**
     * Builds the compact video variation. Media fills the remaining height at the top. Below it, a
     * single row holds the icon, the title and the action button, and the description goes
     * underneath. Close handling matches the video layout.
     */
    private class CompactVideoAdLayout extends FrameLayout {
        private FrameLayout mediaLayout;
        private VideoView video;
        private ImageView playButton;
        private ProgressBar loader;
        private BackupImageView mediaImage, mainImage, adBadge;
        private ImageView closeButton, skipButton;
        private TextView titleView, ctaButton;
        private CountDownTimer countdown;
        private TextView descriptionView;

        public CompactVideoAdLayout(Context context) {
            super(context);
            if (ad.getType() == AdManager.AdType.AppOpen.ordinal()) {
                int radius = AndroidUtilities.dp(16);
                ShapeDrawable shapeDrawable = new ShapeDrawable(
                        new RoundRectShape(new float[]{radius, radius, radius, radius, 0, 0, 0, 0},
                                null, null));
                shapeDrawable.getPaint().setColor(Theme.Y1(Theme.w5));
                setBackground(shapeDrawable);
                StateListAnimator stateListAnimator = new StateListAnimator();
                stateListAnimator.addState(new int[0],
                        ObjectAnimator.ofFloat(this, View.TRANSLATION_Z, AndroidUtilities.dp(4),
                                        AndroidUtilities.dp(2))
                                .setDuration(200));
                setStateListAnimator(stateListAnimator);
                setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), AndroidUtilities.dp(16));
                    }
                });
            } else {
                setBackgroundColor(Theme.Y1(Theme.w5));
            }

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            addView(content, LayoutHelper.e(-1, -1.0F));

            // Here the media area is a plain frame, and its children are centred with gravity
            // instead of constraints. The id is set as in the video layout.
            mediaLayout = new FrameLayout(context);
            mediaLayout.setId(R.id.media_layout);
            // The media area is added with weight, so it takes whatever height the row and
            // description below do not need.
            content.addView(mediaLayout, LayoutHelper.t(-1, 0, 1.0F, Gravity.TOP));

            // A video is used only when a file exists for its URL. Otherwise the image URL is
            // tried, as in VideoAdLayout.
            File videoFile = TextUtils.isEmpty(ad.getVideoUrl()) ? null : AdManager.fileFor(ad.getVideoUrl());
            // The empty-URL check runs before the file lookup, so the lookup is never asked about
            // an empty URL.
            if (videoFile != null) {
                video = new VideoView(context);
                // The video keeps its own height and is centred in the media area, with no fixed
                // aspect ratio.
                mediaLayout.addView(video, LayoutHelper.g(-1, -2, Gravity.CENTER));


                playButton = new ImageView(context);
                playButton.setImageResource(R.drawable.pip_play_large);
                playButton.setColorFilter(Theme.Y1(Theme.s6), PorterDuff.Mode.SRC_IN);
                playButton.setBackground(Theme.P0(72, Theme.Y1(Theme.N6)));
                playButton.setPadding(AndroidUtilities.dp(14), AndroidUtilities.dp(12), AndroidUtilities.dp(12), AndroidUtilities.dp(12));
                playButton.setVisibility(GONE);
                mediaLayout.addView(playButton, LayoutHelper.g(72, 72, Gravity.CENTER));


                playButton.setOnClickListener(v -> {
                    video.start();
                    playButton.setVisibility(View.GONE);
                });


                ColorStateList csl = new ColorStateList(new int[][]{StateSet.WILD_CARD}, new int[]{Theme.Y1(Theme.s6)});
                loader = new ProgressBar(context);
                loader.setIndeterminateTintList(csl);
                loader.setBackground(Theme.P0(60, Theme.Y1(Theme.N6)));
                loader.setPadding(AndroidUtilities.dp(10), AndroidUtilities.dp(10), AndroidUtilities.dp(10), AndroidUtilities.dp(10));
                // The loader and play button are both centred by gravity and overlap at the same
                // spot. The prepared callback hides the loader.
                mediaLayout.addView(loader, LayoutHelper.g(60, 60, Gravity.CENTER));

                video.setVideoURI(Uri.parse(videoFile.getPath()));
                video.setOnPreparedListener(mp -> {
                    video.start();
                    playButton.setVisibility(View.GONE);
                    loader.setVisibility(View.GONE);
                });
                video.setOnCompletionListener(mp -> {
                    playButton.setVisibility(View.VISIBLE);
                });
            } else if (!TextUtils.isEmpty(ad.getImageUrl())) {
                mediaImage = new BackupImageView(context);
                mediaImage.setImageDrawable(AdManager.loadDrawable(ad.getImageUrl()));
                mediaLayout.addView(mediaImage, LayoutHelper.g(-1, -2, Gravity.CENTER));
            } else {
                mediaLayout.setVisibility(View.GONE);
            }


            // A horizontal row sits under the media area. Its children are added in the order
            // icon, title, action button, left to right.
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(HORIZONTAL);
            content.addView(linearLayout, LayoutHelper.y(-1, -2, Gravity.TOP ,
                    0 , 8, 0 , 0));


            if (!TextUtils.isEmpty(ad.getIconImageUrl())) {
                mainImage = new BackupImageView(context);
                mainImage.setAspectFit(true);
                mainImage.setImageDrawable(AdManager.loadDrawable(ad.getIconImageUrl()));
                if (ad.isIconTinted()) {
                    mainImage.getImageReceiver().setColorFilter(new PorterDuffColorFilter(Theme.Y1(Theme.y5), PorterDuff.Mode.SRC_IN));
                }
                linearLayout.addView(mainImage, LayoutHelper.y(48, 48, Gravity.CENTER_VERTICAL,
                        16, 8, 8, 8));
            }


            // The title is added with weight, so it takes the width left after the fixed-size icon
            // and the wrap-content button. Long titles end with an ellipsis after three lines.
            if (!TextUtils.isEmpty(ad.getTitle())) {
                titleView = new TextView(context);
                titleView.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                titleView.setTextColor(Theme.Y1(Theme.y5));
                titleView.setMaxLines(3);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setText(ad.getTitle());
                linearLayout.addView(titleView, LayoutHelper.v(0, -2,
                        1.0F, Gravity.CENTER_VERTICAL, 8, 8, 8, 8));
            }

            // Uses a smaller vertical padding than the full-size layouts, so the button fits
            // inside the row.
            if (!TextUtils.isEmpty(ad.getActionText())) {
                ctaButton = new TextView(context);
                ctaButton.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
                ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                ctaButton.setTextColor(Theme.Y1(Theme.gi));
                ctaButton.setBackground(
                        Theme.C1(AndroidUtilities.dp(8), Theme.Y1(Theme.ci), ColorUtils.setAlphaComponent(Color.LTGRAY, 100)));
                ctaButton.setGravity(Gravity.CENTER);
                ctaButton.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(12),
                        AndroidUtilities.dp(16), AndroidUtilities.dp(12));
                ctaButton.setSingleLine();
                ctaButton.setText(ad.getActionText());
                linearLayout.addView(ctaButton, LayoutHelper.y(-2, -2, Gravity.CENTER_VERTICAL,
                        8, 8, 16, 8));
                ctaButton.setOnClickListener(v -> {
                    onAdClick();
                });
            }

            // The description goes below the row as a full-width block, and its length is not
            // limited.
            if(!TextUtils.isEmpty(ad.getDescription())) {
                descriptionView = new TextView(context);
                descriptionView.setTypeface(AndroidUtilities.getTypeface());
                descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                descriptionView.setTextColor(Theme.Y1(Theme.y5));

                descriptionView.setText(ad.getDescription());
                content.addView(descriptionView, LayoutHelper.y(-1, -2, Gravity.TOP, 16, 8, 16, 16));
            }



            // Same close rule as the video layout: only interstitials get the close button, and
            // with a positive delay it waits for the countdown.
            if(ad.getType() == AdManager.AdType.Interstitial.ordinal()) {
                closeButton = new ImageView(context);
                closeButton.setImageResource(R.drawable.msg_close);
                closeButton.setColorFilter(Theme.Y1(Theme.s6), PorterDuff.Mode.SRC_IN);
                closeButton.setBackground(Theme.P0(28, Theme.Y1(Theme.N6)));
                addView(closeButton, LayoutHelper.f(28, 28.0F, Gravity.TOP | Gravity.RIGHT, 8.0F, 8.0F, 8.0F, 8.0F));

                closeButton.setOnClickListener(v -> {
                    onAdClose();
                });

                // the close button stays hidden until the countdown ends
                if(ad.getCloseDelay() > 0) {
                    // The skip view is stacked over the close button's position and is removed in
                    // onFinish.
                    skipButton = new ImageView(context);
                    addView(skipButton, LayoutHelper.f(28, 28.0F, Gravity.TOP | Gravity.RIGHT, 8.0F, 8.0F, 8.0F, 8.0F));
                    JR drawable = new JR(context, null);
                    skipButton.setImageDrawable(drawable);
                    countdown = new CountDownTimer(ad.getCloseDelay(), 1000) {
                        @Override
                        public void onFinish() {
                            closeButton.setVisibility(View.VISIBLE);
                            skipButton.setVisibility(View.GONE);
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            AndroidUtilities.runOnUIThread(()->{
                                drawable.e((int) ((millisUntilFinished / 1000) + 1));
                            });
                        }
                    };
                    countdown.start();
                    closeButton.setVisibility(View.GONE);
                }
            }


            // The badge is added last, so it draws above the media and the row.
            if(ad instanceof FullScreenAd) {
                adBadge = new BackupImageView(context);
                adBadge.setImageResource(R.drawable.ic_evlazo);
                addView(adBadge, LayoutHelper.g(18, 18, Gravity.BOTTOM | Gravity.RIGHT));
            }
        }
    }

    /**
     * The flag is true when the user tapped the ad's action and false when the ad was closed.
     */
    public interface Delegate {
        void onAdAction(boolean isClick);
    }

    /**
     * Rounded card listing the ad's features, one row per item, inside its own scroll view. The
     * card hides itself when there is nothing to show.
     */
    private class AdItemsContainer extends FrameLayout {
        private FrameLayout background;
        private Context context;
        private LinearLayout itemsLayout;

        public AdItemsContainer(Context context) {
            super(context);
            this.context = context;

            background = new FrameLayout(context);
            ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{
                    AndroidUtilities.dp(16), AndroidUtilities.dp(16),
                    AndroidUtilities.dp(16), AndroidUtilities.dp(16),
                    AndroidUtilities.dp(16), AndroidUtilities.dp(16),
                    AndroidUtilities.dp(16), AndroidUtilities.dp(16)}, null, null));

            // Theme.g3() picks between two theme colours for the card fill.
            if(Theme.g3()) {
                shapeDrawable.getPaint().setColor(Theme.Y1(Theme.w8));
            } else {
                shapeDrawable.getPaint().setColor(Theme.Y1(Theme.x5));
            }


            background.setBackground(shapeDrawable);


            // The animator has a single empty-state entry, so it matches every state and always
            // plays the same 4dp-to-2dp Z animation.
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0],
                    ObjectAnimator.ofFloat(this, View.TRANSLATION_Z, AndroidUtilities.dp(4),
                                    AndroidUtilities.dp(2))
                            .setDuration(200));
            background.setStateListAnimator(stateListAnimator);

            // A rounded 16dp outline gives the card's shadow the same corners as its background.
            background.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), AndroidUtilities.dp(16));
                }
            });

            background.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(16),
                    AndroidUtilities.dp(16), AndroidUtilities.dp(16));

            addView(background, LayoutHelper.f(-1, -2.0F,
                    Gravity.CENTER, 16.0F, 16.0F, 16.0F, 16.0F));


            // The inner scroll view lets a long feature list scroll inside the card.
            ScrollView scrollView = new ScrollView(context);
            background.addView(scrollView, LayoutHelper.e(-1, -2.0F));

            itemsLayout = new LinearLayout(context);
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(itemsLayout, LayoutHelper.e(-1, -2.0F));

            // The two ad classes hold different item types, but every item is passed to addItem as
            // a TitledItem. A null or empty list hides the card and stops construction early.
            if(ad instanceof FullScreenAdModel) {
                List<AdFeature> features = ((FullScreenAdModel) ad).getFeatures();
                if(features == null || features.size() <= 0) {
                    background.setVisibility(View.GONE);
                    return;
                }
                for (AdFeature feature : features) {
                    addItem(feature);
                }
            } else if(ad instanceof FullScreenAd) {
                // FullScreenAd is checked only after FullScreenAdModel, so an object that is both
                // takes the first branch.
                List<NativeAdItem> features = ((FullScreenAd) ad).getFeatures();
                if(features == null || features.size() <= 0) {
                    background.setVisibility(View.GONE);
                    return;
                }

                for (NativeAdItem feature : features) {
                    addItem(feature);
                }
            } else {
                // Any other ad class gets no feature card at all.
                background.setVisibility(View.GONE);
                return;
            }
        }

        /**
         * Null items are skipped silently. Each other item becomes a new row appended after the
         * existing ones.
         */
        public void addItem(TitledItem item) {
            if(item == null) {
                return;
            }
            // bind is called before the row is added, so each row is fully populated when it
            // enters the layout.
            AdItemView view = new AdItemView(context);
            view.bind(item);
            itemsLayout.addView(view, LayoutHelper.y(-1, -2,
                    Gravity.CENTER, 0, 8, 0, 8));
        }
    }

    /**
     * One feature row: a 32dp icon on the left, with a bold title above a description on the
     * right.
     */
    private class AdItemView extends LinearLayout {
        private BackupImageView icon;
        private TextView titleView, descriptionView;


        /**
         * Views are created empty here and filled in later by bind. Any part without data is
         * hidden there.
         */
        public AdItemView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);

            icon = new BackupImageView(context);
            addView(icon, LayoutHelper.y(32, 32, Gravity.CENTER_VERTICAL,
                    8, 8, 8, 8));

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(VERTICAL);
            addView(linearLayout, LayoutHelper.y(-1, -2,
                    Gravity.CENTER_VERTICAL, 8, 0, 8, 0));

            titleView = new TextView(context);
            titleView.setTypeface(AndroidUtilities.getTypeface(), Typeface.BOLD);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            titleView.setTextColor(Theme.Y1(Theme.y5));
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine();
            linearLayout.addView(titleView, LayoutHelper.s(-1, -2, 0.0F, 4.0F, 0.0F, 4.0F));

            descriptionView = new TextView(context);
            descriptionView.setTypeface(AndroidUtilities.getTypeface());
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            descriptionView.setTextColor(Theme.Y1(Theme.y5));
            descriptionView.setEllipsize(TextUtils.TruncateAt.END);
            // setMaxLines runs after setLines, so the description starts at one line and can grow
            // to two before it is cut off with an ellipsis.
            descriptionView.setLines(1);
            descriptionView.setMaxLines(2);
            linearLayout.addView(descriptionView, LayoutHelper.s(-1, -2, 0.0F, 0.0F, 0.0F, 4.0F));
        }

        /**
         * A null item leaves the row empty but visible.
         */
        public void bind(TitledItem item) {
            if(item == null) {
                return;
            }

            // The subtitle string is loaded as the icon drawable. When isVisible() returns true,
            // the icon is tinted with the theme text colour. With no subtitle, the icon is hidden.
            if(!TextUtils.isEmpty(item.getSubtitle())) {
                icon.setImageDrawable(AdManager.loadDrawable(item.getSubtitle()));
                if(item.isVisible()){
                    icon.getImageReceiver().setColorFilter(new PorterDuffColorFilter(Theme.Y1(Theme.y5), PorterDuff.Mode.SRC_IN));
                }
            } else {
                icon.setVisibility(View.GONE);
            }


            // An empty title hides the title view instead of leaving a blank line.
            if(!TextUtils.isEmpty(item.getTitle())) {
                titleView.setText(item.getTitle());
            } else {
                titleView.setVisibility(View.GONE);
            }


            if(!TextUtils.isEmpty(item.getDescription())) {
                descriptionView.setText(item.getDescription());
            } else {
                descriptionView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reports a click to the ad manager that matches the ad's class. The manager instance is
     * chosen by the current account. The delegate is then told with true, so it runs after the
     * click has been recorded.
     */
    public void onAdClick() {
        // An ad of neither class skips the manager call but still reaches the delegate.
        if(ad instanceof FullScreenAdModel) {
            FullScreenAdManager.getInstance(UserConfig.selectedAccount).onAdClicked((FullScreenAdModel) ad);
        } else if(ad instanceof FullScreenAd) {
            FullScreenAdManager2.getInstance(UserConfig.selectedAccount).onAdClicked((FullScreenAd) ad);
        }

        // Without a delegate, the click is only logged, and nothing dismisses the view.
        if(delegate != null) {
            delegate.onAdAction(true);
        }
    }

    /**
     * Called by the continue button, the secondary button and the close buttons. It logs the close
     * through the manager for the ad's class, then tells the delegate with false.
     */
    public void onAdClose() {
        if(ad instanceof FullScreenAdModel) {
            FullScreenAdManager.getInstance(UserConfig.selectedAccount).logClose((FullScreenAdModel) ad);
        } else if(ad instanceof FullScreenAd) {
            FullScreenAdManager2.getInstance(UserConfig.selectedAccount).logClose((FullScreenAd) ad);
        }

        // The delegate is read at tap time, so it can be set any time before the user interacts
        // with the view.
        if(delegate != null) {
            delegate.onAdAction(false);
        }
    }

    /**
     * Replaces any earlier delegate, and passing null turns off the callbacks.
     */
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

}
