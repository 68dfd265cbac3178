/*
 * Builds a native ad view entirely in code from a VideoAd: a ConstraintLayout root holds a media
 * slot, a content slot with the video or image, an icon-and-title block, a description, an action
 * button and the option view, with the first five stacked in one vertical chain. The constructor
 * creates every child, registers each one it shows in viewMap under a string key, gives most of
 * them the shared clickListener, and finally applies the current orientation. setOrientation runs
 * from the constructor and from onConfigurationChanged; it picks which of the two top slots is
 * visible and records the orientation. onMeasure then reads that field and the measured width to
 * resize the icon, cap widths and pick the option view's side before the normal measure pass. In
 * card style the root sits in a rounded CardView; otherwise a close or skip control, optionally
 * covered by a countdown badge, is pinned to the top right.
 */
package ads.view;

import app.ads.AdManager;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads4.AdUtils;
import app.ads4.DrawableFactory;
import app.ads4.LayoutFactory;
import app.ads4.TimeBadgeDrawable;
import androidx.core.graphics.ColorUtils;
import ads.option.AdOptionView;
import app.res.AdIconRes;

import com.evlazo.ads.model.VideoAd;

/**
 * A native ad layout composed entirely in code.  It shows a video or an
 * image (when available), an icon, a title, a description, an action
 * button and the ad option view.  When no media is provided, the media
 * area is hidden.  The layout is either wrapped in a rounded card (card
 * style) or gets a close or skip control (non-card style).
 */
public final class NativeAdLayout extends BaseAdView {

    /**
     * Constructs the native ad layout.  Builds all UI elements and applies
     * initial layout constraints.  When {@code cardStyle} is true the ad
     * content is wrapped in a rounded card; otherwise a close or skip
     * control is added.
     *
     * @param context  The parent context.
     * @param ad       Video ad describing the creative.
     * @param cardStyle Whether to render in card style (true) or not (false).
     */
    public NativeAdLayout(Context context, VideoAd ad, boolean cardStyle) {
        super(context, true);

        // Both values are kept in fields because onMeasure reads ad for the creative's size and
        // setOrientation reads cardStyle on every orientation change.
        this.ad = ad;
        this.cardStyle = cardStyle;

        // Root constraint layout
        var root = new ConstraintLayout(context);
        // Generated ids matter for the views that other views' constraints point to; views without
        // an id, such as the option view and the close control, are never used as anchors.
        root.setId(View.generateViewId());

        if (cardStyle) {
            // Rounded top corners and an elevation animation
            float r = AdUtils.dpToPx(16);
            // RoundRectShape takes x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the two top corners are rounded.
            float[] radii = new float[]{r, r, r, r, 0, 0, 0, 0};
            var shape = new RoundRectShape(radii, null, null);
            var bg = new android.graphics.drawable.ShapeDrawable(shape);
            bg.getPaint().setColor(Color.WHITE);
            this.setBackground(bg);
            var stateListAnimator = new StateListAnimator();
            // The empty state set matches every view state, so this animator always moves
            // translationZ from 4 dp to 2 dp over 200 ms.
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(this, View.TRANSLATION_Z, new float[]{AdUtils.dpToPx(4), AdUtils.dpToPx(2)}).setDuration(200));
            this.setStateListAnimator(stateListAnimator);
            // The outline provider shapes the elevation shadow; the CardView below also clips the
            // content to a 16 dp radius, with its own elevation at 0 so the only shadow comes from
            // this view.
            this.setOutlineProvider(new RoundedOutlineProvider());
            // Wrap root in a rounded card
            var cardView = new CardView(context);
            cardView.setRadius(AdUtils.dpToPx(16));
            cardView.setElevation(0f);
            addView(cardView, LayoutFactory.createFrameLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            cardView.addView(root, LayoutFactory.createFrameLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            this.setBackgroundColor(Color.WHITE);
            this.addView(root, LayoutFactory.createFrameLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Create media container and content container
        mediaContainer = new FrameLayout(context);
        mediaContainer.setId(View.generateViewId());
        // The media slot starts hidden; the branch with no media and setOrientation at the end of
        // the constructor may show it.
        mediaContainer.setVisibility(GONE);
        root.addView(mediaContainer, LayoutFactory.createConstraintLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentContainer = new FrameLayout(context);
        contentContainer.setId(View.generateViewId());
        // A height of 0 is match-constraint, so this slot takes the space the other chain members
        // leave, capped in onMeasure by the creative's aspect ratio.
        root.addView(contentContainer, LayoutFactory.createConstraintLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));

        // Setup media (video or image)
        if (!TextUtils.isEmpty(ad.getVideoUrl())) {
            hasMedia = true;
            // A video URL takes priority: when it is present the image URL is ignored, and the
            // video fills the content slot and receives the shared click listener.
            videoView = new VideoAdView(context, ad, clickListener);
            contentContainer.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            viewMap.put("video", videoView);
        } else if (!TextUtils.isEmpty(ad.getImageUrl())) {
            hasMedia = true;
            mediaImage = new ImageView(context);
            Bitmap bitmap = AdManager.loadBitmap(ad.getImageUrl(), ad.getImageHash());
            // Handle image type options: blurred background or scaling
            if (ad.getImageType() == 0) {
                Bitmap blurredBitmap = AdUtils.blurBitmap(bitmap, 5f, context);
                if (blurredBitmap != null) {
                    // Create BitmapDrawable with alpha
                    Bitmap finalBitmap = blurredBitmap;
                    android.content.res.Resources res = context.getResources();
                    android.graphics.drawable.BitmapDrawable drawable = new android.graphics.drawable.BitmapDrawable(
                            res,
                            android.graphics.Bitmap.createBitmap(blurredBitmap.getWidth(), blurredBitmap.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
                    // draw onto canvas with alpha
                    android.graphics.Canvas canvas = new android.graphics.Canvas(drawable.getBitmap());
                    android.graphics.Paint paint = new android.graphics.Paint();
                    // Alpha 50 of 255 draws the blurred copy at roughly a fifth of full opacity
                    // onto a fresh, fully transparent ARGB_8888 bitmap of the same size.
                    paint.setAlpha(50);
                    canvas.drawBitmap(finalBitmap, 0f, 0f, paint);
                    // If blurBitmap returns null, no background is set and the image is shown
                    // alone.
                    mediaImage.setBackground(drawable);
                }
            } else if (ad.getImageType() == 1) {
                mediaImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (ad.getImageType() == 2) {
                mediaImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            // The bitmap is set for every image type, so with type 0 the blurred drawable is only
            // the background behind it.
            mediaImage.setImageBitmap(bitmap);
            mediaImage.setOnClickListener(clickListener);
            contentContainer.addView(mediaImage, LayoutFactory.createFrameLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewMap.put("image", mediaImage);
        } else {
            // When there's no media we leave contentContainer hidden and show mediaContainer only
            mediaContainer.setVisibility(VISIBLE);
            contentContainer.setVisibility(GONE);
        }

        // Bottom section: icon and title
        var bottomLayout = new ConstraintLayout(context);
        bottomLayout.setId(View.generateViewId());
        // The icon-and-title block is hidden only when both the icon URL and the title are empty;
        // if either is present it stays in the chain.
        bottomLayout.setVisibility(TextUtils.isEmpty(ad.getIconUrl()) && TextUtils.isEmpty(ad.getTitle()) ? GONE : VISIBLE);
        root.addView(bottomLayout, LayoutFactory.createConstraintLayoutParamsWithMargins(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 8, 0, 8));

        // Icon card
        iconCard = new CardView(context);
        iconCard.setId(View.generateViewId());
        iconCard.setRadius(AdUtils.dpToPx(12));
        iconCard.setVisibility(!TextUtils.isEmpty(ad.getIconUrl()) ? VISIBLE : GONE);
        // These initial width and height values are replaced in every onMeasure pass, which sizes
        // the icon from the width and orientation.
        bottomLayout.addView(iconCard, LayoutFactory.createConstraintLayoutParamsWithMargins(
                96, 96, 16, 8, 16, 12));
        if (!TextUtils.isEmpty(ad.getIconUrl())) {
            iconImage = new ImageView(context);
            iconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Bitmap bmp = AdManager.loadBitmap(ad.getIconUrl(), ad.getIconHash());
            iconImage.setImageBitmap(bmp);
            // With isColoredIcon true, SRC_IN keeps each pixel's alpha but replaces its color with
            // opaque 0xff222222, so the icon becomes a solid dark silhouette.
            if (ad.isColoredIcon()) {
                // Tint the icon dark gray
                iconImage.setColorFilter(new PorterDuffColorFilter(0xff222222,
                        PorterDuff.Mode.SRC_IN));
            }
            iconImage.setOnClickListener(clickListener);
            iconCard.addView(iconImage, LayoutFactory.createFrameLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            viewMap.put("icon", iconImage);
        }

        // Title
        titleView = new TextView(context);
        titleView.setId(View.generateViewId());
        titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleView.setTextColor(0xff222222);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(TextUtils.isEmpty(ad.getTitle()) ? GONE : VISIBLE);
        titleView.setText(ad.getTitle());
        titleView.setOnClickListener(clickListener);
        bottomLayout.addView(titleView, LayoutFactory.createConstraintLayoutParamsWithMargins(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 16, 8, 16, 8));
        // Only a non-empty title is registered in viewMap; an empty title stays hidden and
        // unregistered.
        if (TextUtils.isEmpty(ad.getTitle()))
            titleView.setVisibility(GONE);
        else
            viewMap.put("title", titleView);

        // Description
        descriptionView = new TextView(context);
        descriptionView.setId(View.generateViewId());
        descriptionView.setTypeface(Typeface.DEFAULT);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        descriptionView.setTextColor(0xff222222);
        descriptionView.setGravity(Gravity.CENTER);
        descriptionView.setText(ad.getMessage());
        descriptionView.setOnClickListener(clickListener);
        root.addView(descriptionView, LayoutFactory.createConstraintLayoutParamsWithMargins(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 16, 8, 16, 8));
        // Same rule as the title: an empty message hides the description and leaves it out of
        // viewMap.
        if (TextUtils.isEmpty(ad.getMessage()))
            descriptionView.setVisibility(GONE);
        else
            viewMap.put("description", descriptionView);

        // Call‑to‑action button
        actionButton = new TextView(context);
        actionButton.setId(View.generateViewId());
        actionButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        actionButton.setTextColor(Color.WHITE);
        // Button drawable: rounded, light grey
        actionButton.setBackground(DrawableFactory.createRoundRectDrawable(AdUtils.dpToPx(12), ColorUtils.setAlphaComponent(Color.LTGRAY, 100)));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setPadding(AdUtils.dpToPx(16), AdUtils.dpToPx(14), AdUtils.dpToPx(16), AdUtils.dpToPx(14));
        actionButton.setSingleLine();
        actionButton.setText(ad.getActionButton());
        actionButton.setOnClickListener(clickListener);
        // A width of 0 makes the button stretch between the parent's start and end; onMeasure caps
        // it at a third of the width in landscape.
        root.addView(actionButton, LayoutFactory.createConstraintLayoutParamsWithMargins(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 16, 8, 16, 8));
        if (TextUtils.isEmpty(ad.getActionButton()))
            actionButton.setVisibility(GONE);
        else
            viewMap.put("action_button", actionButton);

        // Add ad option view to root layout
        optionView = new AdOptionView(context, ad);
        root.addView(optionView, LayoutFactory.createConstraintLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The option view is the only element registered whatever the ad contains.
        viewMap.put("ad_option", optionView);

        // Set up constraints for containers
        // Media container constraints
        var mediaParams = (ConstraintLayout.LayoutParams) mediaContainer.getLayoutParams();
        // A parent id of 0 pins the media slot to the top of the root; together with the links
        // below it heads a vertical chain of media slot, content slot, icon-and-title block,
        // description and action button.
        mediaParams.topToTop = 0;
        mediaParams.bottomToTop = contentContainer.getId();
        // Chain style 1 is spread-inside: the first and last members touch the parent edges and
        // the remaining space is shared between them.
        mediaParams.verticalChainStyle = 1;
        mediaContainer.setLayoutParams(mediaParams);

        // Content container constraints
        var contentParams = (ConstraintLayout.LayoutParams) contentContainer.getLayoutParams();
        // Each member is linked both to the one above and the one below; the chain only forms when
        // the links run both ways.
        contentParams.topToBottom = mediaContainer.getId();
        contentParams.bottomToTop = bottomLayout.getId();
        contentContainer.setLayoutParams(contentParams);

        // Bottom layout constraints
        var bottomParams = (ConstraintLayout.LayoutParams) bottomLayout.getLayoutParams();
        bottomParams.topToBottom = contentContainer.getId();
        bottomParams.bottomToTop = descriptionView.getId();
        bottomLayout.setLayoutParams(bottomParams);

        // Icon card constraints
        var iconParams = (ConstraintLayout.LayoutParams) iconCard.getLayoutParams();
        // The icon and the title form a two-view vertical chain inside the block, each centered
        // horizontally by constraints to the start and end of the block.
        iconParams.topToTop = 0;
        iconParams.bottomToTop = titleView.getId();
        iconParams.startToStart = 0;
        iconParams.endToEnd = 0;
        iconCard.setLayoutParams(iconParams);

        // Title constraints
        var titleParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.topToBottom = iconCard.getId();
        titleParams.bottomToBottom = 0;
        titleParams.startToStart = 0;
        titleParams.endToEnd = 0;
        titleView.setLayoutParams(titleParams);

        // Description constraints
        var descParams = (ConstraintLayout.LayoutParams) descriptionView.getLayoutParams();
        // A hidden title or description still keeps its place in the chain but is treated as zero
        // height, so the members below close up.
        descParams.topToBottom = bottomLayout.getId();
        descParams.bottomToTop = actionButton.getId();
        descParams.startToStart = 0;
        descParams.endToEnd = 0;
        descriptionView.setLayoutParams(descParams);

        // Action button constraints
        var actionParams = (ConstraintLayout.LayoutParams) actionButton.getLayoutParams();
        actionParams.topToBottom = descriptionView.getId();
        actionParams.bottomToBottom = 0;
        actionParams.startToStart = 0;
        actionParams.endToEnd = 0;
        actionButton.setLayoutParams(actionParams);

        // Option view constraints
        var optionParams = (ConstraintLayout.LayoutParams) optionView.getLayoutParams();
        // Only the vertical anchor is set here; onMeasure chooses the left or right side in each
        // pass.
        optionParams.topToBottom = contentContainer.getId();
        optionView.setLayoutParams(optionParams);

        // Add close/skip controls if not card style
        if (!cardStyle) {
            // Any non-zero skip type turns the control into a skip button; zero makes it a close
            // button, and the lambda below captures this value once.
            boolean canSkip = ad.getSkipType() != 0;
            // Close/skip container
            closeButton = new FrameLayout(context);
            closeButton.setOnClickListener(v -> onCloseClick(canSkip, v));
            root.addView(closeButton, LayoutFactory.createConstraintLayoutParams(44, 44));
            var icon = new ImageView(context);
            icon.setImageResource(canSkip ? AdIconRes.skip : AdIconRes.close);
            icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            icon.setBackground(DrawableFactory.createOvalDrawable(28));
            // The 44-unit container gives a larger tap area around the 28-unit white icon drawn on
            // an oval background.
            closeButton.addView(icon, LayoutFactory.createCenteredLayoutParams(28, 28));
            var closeParams = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
            closeParams.topToTop = 0;
            closeParams.rightToRight = 0;
            closeButton.setLayoutParams(closeParams);
            // Skip counter if applicable
            skipDelay = ad.getCountdownTime();
            if (skipDelay > 0) {
                countdownDrawable = new TimeBadgeDrawable(context);
                skipIcon = new ImageView(context);
                skipIcon.setImageDrawable(countdownDrawable);
                // The empty listener makes the badge clickable, so taps on it are consumed there
                // and do nothing.
                skipIcon.setOnClickListener(v -> {
                });
                root.addView(skipIcon, LayoutFactory.createConstraintLayoutParamsWithMargins(
                        28, 28, 8, 8, 8, 8));
                var skipParams = (ConstraintLayout.LayoutParams) skipIcon.getLayoutParams();
                skipParams.topToTop = 0;
                skipParams.rightToRight = 0;
                skipIcon.setLayoutParams(skipParams);
                closeButton.setVisibility(GONE);
            }
        }

        // Apply the initial orientation
        setOrientation(getResources().getConfiguration().orientation);
    }

    /**
     * Stores the orientation and switches between the content container and
     * the media container.  In portrait the content container is shown when
     * there is media; otherwise the media container is shown when the icon
     * is visible or the layout is in card style.
     */
    private void setOrientation(int newOrientation) {
        // onMeasure reads this field to choose the icon size and the action button's width cap.
        this.orientation = newOrientation;
        if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait with media, the content slot is shown again, which undoes the swap a
            // landscape change may have made; without media nothing changes.
            if (hasMedia) {
                contentContainer.setVisibility(VISIBLE);
                mediaContainer.setVisibility(GONE);
            }
        } else {
            // In landscape the slots swap only when the icon is visible or the view is in card
            // style; otherwise both keep their previous visibility.
            boolean showMedia = iconCard.getVisibility() == VISIBLE || cardStyle;
            if (showMedia) {
                contentContainer.setVisibility(GONE);
                mediaContainer.setVisibility(VISIBLE);
            }
        }
    }

    /*** Handles clicks on the close/skip icon. */
    public final void onCloseClick(boolean canSkip, View v) {
        // canSkip is the value captured when the control was built, so a non-zero skip type always
        // skips the ad instead of closing it.
        if (canSkip) {
            skipAd();
        } else {
            // Without a delegate, a close click does nothing. The cast requires the delegate to be
            // an ActivityHolder, and any other type throws ClassCastException.
            if (delegate != null)
                ((ActivityHolder) delegate).fullScreenAdView.finish();
        }
    }

    /*** Propagates configuration changes (orientation) to this view. */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // The stored orientation is updated after the superclass handles the change, and the next
        // onMeasure uses it for the new sizes.
        super.onConfigurationChanged(newConfig);
        setOrientation(newConfig.orientation);
    }

    /*** Adjusts child layout params for the current width and orientation before measuring. */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every step below writes into the children's layout parameter objects before
        // super.onMeasure, so the measure pass that follows sees the new values.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Size the content container from the creative's dimensions
        if (ad.getWidth() > 0 && width > 0) {
            var params = (ConstraintLayout.LayoutParams) contentContainer.getLayoutParams();
            // Integer math keeps the creative's aspect ratio: for a width of 1080 and a 1920 by
            // 1080 creative, 1080 * 1080 / 1920 gives 607 after truncation; a creative width of 0
            // or a measured width of 0 skips this.
            params.matchConstraintMaxHeight = width * ad.getHeight() / ad.getWidth();
            contentContainer.setLayoutParams(params);
        }

        var iconParams = (ConstraintLayout.LayoutParams) iconCard.getLayoutParams();
        var actionParams = (ConstraintLayout.LayoutParams) actionButton.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Three icons fit across the width after 64 dp of margins: if dpToPx(64) returns 176
            // and the width is 1080, each side is (1080 - 176) / 3 = 301.
            iconParams.height = iconParams.width = (width - AdUtils.dpToPx(64)) / 3;
            // Portrait sets the cap back to 0, its default value, replacing the third-of-width cap
            // that a landscape pass may have set.
            actionParams.matchConstraintMaxWidth = 0;
        } else {
            iconParams.height = iconParams.width = AdUtils.dpToPx(96);
            actionParams.matchConstraintMaxWidth = width / 3;
        }
        iconCard.setLayoutParams(iconParams);
        actionButton.setLayoutParams(actionParams);

        var titleParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        // Title and description are capped at the width minus 16 dp on each side, matching their
        // 16 dp start and end margins.
        titleParams.matchConstraintMaxWidth = width - AdUtils.dpToPx(32);
        titleView.setLayoutParams(titleParams);

        var descParams = (ConstraintLayout.LayoutParams) descriptionView.getLayoutParams();
        descParams.matchConstraintMaxWidth = width - AdUtils.dpToPx(32);
        descriptionView.setLayoutParams(descParams);

        // Option view anchor based on whether the content container is visible
        var optParams = (ConstraintLayout.LayoutParams) optionView.getLayoutParams();
        // A value of -1 unsets a constraint; the option view sits at the right edge while the
        // content slot is visible and moves to the left edge when it is hidden.
        if (contentContainer.getVisibility() == VISIBLE) {
            optParams.rightToRight = 0;
            optParams.leftToLeft = -1;
        } else {
            optParams.rightToRight = -1;
            optParams.leftToLeft = 0;
        }
        optionView.setLayoutParams(optParams);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
