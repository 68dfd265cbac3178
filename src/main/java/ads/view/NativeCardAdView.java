/*
 * Builds a card-style native ad inside a ConstraintLayout. From top to bottom it stacks a media
 * area (video, image or nothing), an icon and title row, a description, and a brand and
 * action-button row as one vertical chain. Every shown element is registered in viewMap for
 * BaseAdView's reports, and the image, icon and text views send taps to the shared clickListener.
 * In non-card mode a close or skip button, optionally hidden behind a countdown badge, is placed
 * at the top right. Orientation changes swap contentContainer and mediaContainer, and onMeasure
 * recomputes size caps from the parent width before measuring children.
 */
package ads.view;

import app.ads.AdManager;
import app.ads4.AdUtils;
import app.ads4.DrawableFactory;
import app.ads4.LayoutFactory;
import app.ads4.TimeBadgeDrawable;
import app.res.AdIconRes;
import com.evlazo.ads.model.VideoAd;
import ads.option.AdOptionView;
import androidx.core.graphics.ColorUtils;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class NativeCardAdView extends BaseAdView {

    public NativeCardAdView(final Context context, final VideoAd ad, final boolean fullScreen) {
        // The base fullScreen flag is always true here; the constructor argument is kept in
        // cardStyle and selects the rounded card look, while its negation adds the close button.
        super(context, true);
        this.ad = ad;
        this.cardStyle = fullScreen;

        final var container = new ConstraintLayout(context);
        container.setId(View.generateViewId());

        if (fullScreen) {
            final var radius = AdUtils.dpToPx(16);
            // RoundRectShape takes x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the top corners are rounded by 16dp.
            final var cornerRadii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};

            final var shape = new RoundRectShape(cornerRadii, null, null);
            final var shapeDrawable = new ShapeDrawable(shape);
            shapeDrawable.getPaint().setColor(0xFFFFFFFF);

            setBackground(shapeDrawable);

            final var stateListAnimator = new StateListAnimator();
            final var restingAnimator = ObjectAnimator
                    .ofFloat(this, View.TRANSLATION_Z, AdUtils.dpToPx(4), AdUtils.dpToPx(2))
                    .setDuration(200);
            // An empty state set matches any drawable state, so this single animator, which takes
            // Z translation from 4dp to 2dp over 200 ms, is the one used for every state.
            stateListAnimator.addState(new int[0], restingAnimator);
            setStateListAnimator(stateListAnimator);

            setOutlineProvider(new RoundedOutlineProvider());

            // The container is wrapped in a CardView with a 16dp radius and zero elevation, so the
            // CardView itself adds no elevation on top of the translation Z above.
            final var elevationFrame = new CardView(context);
            elevationFrame.setRadius(AdUtils.dpToPx(16));
            elevationFrame.setElevation(0f);
            addView(elevationFrame, LayoutFactory.createFrameLayoutParams(-1, -1f));

            elevationFrame.addView(container, LayoutFactory.createFrameLayoutParams(-1, -1f));
        } else {
            setBackgroundColor(0xFFFFFFFF);
            addView(container, LayoutFactory.createFrameLayoutParams(-1, -1f));
        }

        mediaContainer = new FrameLayout(context);
        mediaContainer.setId(View.generateViewId());
        // Starts hidden; setOrientation and the no-media branch decide when it is shown instead of
        // contentContainer.
        mediaContainer.setVisibility(View.GONE);
        container.addView(mediaContainer, LayoutFactory.createConstraintLayoutParams(-1, -2));

        contentContainer = new FrameLayout(context);
        contentContainer.setId(View.generateViewId());
        // A height of 0 means match-constraint in ConstraintLayout, which lets the maximum height
        // set in onMeasure bound this area.
        container.addView(contentContainer, LayoutFactory.createConstraintLayoutParams(-1, 0));

        // Media priority is video, then image, then none; only the first non-empty URL is used,
        // and hasMedia records that one was found.
        if (!TextUtils.isEmpty(ad.getVideoUrl())) {
            hasMedia = true;
            videoView = new VideoAdView(context, ad, clickListener);
            contentContainer.addView(videoView, -1, -1);
            // The viewMap keys are the names used in the rendering and impression reports.
            viewMap.put("video", videoView);
        } else if (!TextUtils.isEmpty(ad.getImageUrl())) {
            hasMedia = true;
            mediaImage = new ImageView(context);
            // The bitmap is loaded by URL with its hash and then styled by imageType: 0 adds a
            // blurred copy as the background, 1 crops to fill, 2 stretches to fill, and any other
            // value keeps ImageView's default scaling.
            final var image = AdManager.loadBitmap(ad.getImageUrl(), ad.getImageHash());
            final var imageType = ad.getImageType();
            if (imageType == 0) {
                final var blurred = AdUtils.blurBitmap(image, 5, context);
                if (blurred != null) {
                    final var res = context.getResources();
                    final var result = Bitmap.createBitmap(blurred.getWidth(), blurred.getHeight(), Bitmap.Config.ARGB_8888);
                    final var canvas = new Canvas(result);
                    final var paint = new Paint();
                    // Alpha 50 of 255 draws the blurred copy at about 20% opacity behind the
                    // image; if blurring returns null, no background is set.
                    paint.setAlpha(50);
                    canvas.drawBitmap(blurred, 0, 0, paint);
                    mediaImage.setBackground(new BitmapDrawable(res, result));
                }
            } else if (imageType == 1) {
                mediaImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (imageType == 2) {
                mediaImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            mediaImage.setImageBitmap(image);
            mediaImage.setOnClickListener(clickListener);
            contentContainer.addView(mediaImage, LayoutFactory.createFrameLayoutParams(-1, -1f));

            viewMap.put("image", mediaImage);
        } else {
            // Without media, the media container takes the chain slot and contentContainer is
            // removed from layout.
            mediaContainer.setVisibility(VISIBLE);
            contentContainer.setVisibility(GONE);
        }

        final var iconTitleLayout = new ConstraintLayout(context);
        iconTitleLayout.setId(View.generateViewId());
        // The row is hidden only when both the icon URL and the title are empty.
        iconTitleLayout.setVisibility(
                TextUtils.isEmpty(ad.getIconUrl()) && TextUtils.isEmpty(ad.getTitle()) ? GONE : VISIBLE);
        container.addView(iconTitleLayout, LayoutFactory.createConstraintLayoutParamsWithMargins(-2, -2, 8, 8, 8, 4));

        // icon container
        iconCard = new CardView(context);
        iconCard.setId(View.generateViewId());
        iconCard.setRadius(AdUtils.dpToPx(12));
        iconCard.setVisibility(TextUtils.isEmpty(ad.getIconUrl()) ? GONE : VISIBLE);
        iconTitleLayout.addView(iconCard, LayoutFactory.createConstraintLayoutParamsWithMargins(72, 72, 8, 4, 8, 4));

        if (!TextUtils.isEmpty(ad.getIconUrl())) {
            iconImage = new ImageView(context);
            iconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final var bitmap = AdManager.loadBitmap(ad.getIconUrl(), ad.getIconHash());
            iconImage.setImageBitmap(bitmap);
            // SRC_IN keeps the icon's alpha but paints every visible pixel 0xFF222222, the same
            // dark grey as the text.
            if (ad.isColoredIcon()) {
                iconImage.setColorFilter(new PorterDuffColorFilter(0xFF222222, PorterDuff.Mode.SRC_IN));
            }
            iconImage.setOnClickListener(clickListener);
            iconCard.addView(iconImage, LayoutFactory.createFrameLayoutParams(-1, -1f));

            viewMap.put("icon", iconImage);
        }

        // ad title
        titleView = new TextView(context);
        titleView.setId(View.generateViewId());
        titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleView.setTextColor(0xFF222222);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setVisibility(TextUtils.isEmpty(ad.getTitle()) ? GONE : VISIBLE);
        titleView.setText(ad.getTitle());
        titleView.setOnClickListener(clickListener);
        iconTitleLayout.addView(titleView, LayoutFactory.createConstraintLayoutParamsWithMargins(-2, -2, 8, 4, 8, 4));

        // Visibility was already set from the same test above; this branch also keeps an empty
        // title out of viewMap, a pattern repeated for the description, brand and action button.
        if (TextUtils.isEmpty(ad.getTitle())) {
            titleView.setVisibility(GONE);
        } else {
            viewMap.put("title", titleView);
        }

        // description
        descriptionView = new TextView(context);
        descriptionView.setId(View.generateViewId());
        descriptionView.setTypeface(Typeface.DEFAULT);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        descriptionView.setTextColor(0xFF222222);
        descriptionView.setGravity(Gravity.CENTER_VERTICAL);
        descriptionView.setText(ad.getMessage());
        descriptionView.setOnClickListener(clickListener);
        container.addView(descriptionView, LayoutFactory.createConstraintLayoutParamsWithMargins(-2, -2, 16, 8, 16, 8));

        if (TextUtils.isEmpty(ad.getMessage())) {
            descriptionView.setVisibility(GONE);
        } else {
            viewMap.put("description", descriptionView);
        }

        final var brandActionLayout = new ConstraintLayout(context);
        brandActionLayout.setId(View.generateViewId());
        // Hidden only when both the brand and the action-button text are empty.
        brandActionLayout.setVisibility(
                TextUtils.isEmpty(ad.getBrand()) && TextUtils.isEmpty(ad.getActionButton()) ? GONE : VISIBLE);
        container.addView(brandActionLayout, LayoutFactory.createConstraintLayoutParamsWithMargins(-1, -2, 8, 4, 8, 4));

        // brand view
        brandView = new TextView(context);
        brandView.setId(View.generateViewId());
        brandView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        brandView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        brandView.setTextColor(0xFF222222);
        brandView.setGravity(Gravity.CENTER_VERTICAL);
        brandView.setText(ad.getBrand());
        brandView.setOnClickListener(clickListener);
        brandActionLayout.addView(brandView, LayoutFactory.createConstraintLayoutParamsWithMargins(-2, -2, 8, 4, 8, 4));

        if (TextUtils.isEmpty(ad.getBrand())) {
            brandView.setVisibility(GONE);
        } else {
            viewMap.put("brand", brandView);
        }

        // action button
        actionButton = new TextView(context);
        actionButton.setId(View.generateViewId());
        actionButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        actionButton.setTextColor(0xFFFFFFFF);
        // The rounded 12dp background is 0xCCCCCC at alpha 100 of 255, behind white bold text that
        // stays on one line.
        actionButton.setBackground(DrawableFactory.createRoundRectDrawable(AdUtils.dpToPx(12), ColorUtils.setAlphaComponent(0xFFCCCCCC, 100)));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setPadding(
                AdUtils.dpToPx(16), AdUtils.dpToPx(12),
                AdUtils.dpToPx(16), AdUtils.dpToPx(12));
        actionButton.setSingleLine();
        actionButton.setText(ad.getActionButton());
        actionButton.setOnClickListener(clickListener);
        brandActionLayout.addView(actionButton, LayoutFactory.createConstraintLayoutParamsWithMargins(-2, -2, 8, 4, 8, 4));

        if (TextUtils.isEmpty(ad.getActionButton())) {
            actionButton.setVisibility(GONE);
        } else {
            viewMap.put("action_button", actionButton);
        }

        optionView = new AdOptionView(context, ad);
        container.addView(optionView, LayoutFactory.createConstraintLayoutParams(-2, -2));

        // The option view is registered unconditionally, unlike the text views.
        viewMap.put("ad_option", optionView);

        // apply constrains
        final var mediaContainerParams = (ConstraintLayout.LayoutParams) mediaContainer.getLayoutParams();
        mediaContainerParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        mediaContainerParams.bottomToTop = contentContainer.getId();
        // Chain style 1 is ConstraintLayout's spread-inside style, which pins the first and last
        // links to the parent edges and spreads the rest between them.
        mediaContainerParams.verticalChainStyle = 1;
        mediaContainer.setLayoutParams(mediaContainerParams);

        final var contentContainerParams = (ConstraintLayout.LayoutParams) contentContainer.getLayoutParams();
        contentContainerParams.topToBottom = mediaContainer.getId();
        contentContainerParams.bottomToTop = iconTitleLayout.getId();
        contentContainer.setLayoutParams(contentContainerParams);

        final var iconTitleLayoutParams = (ConstraintLayout.LayoutParams) iconTitleLayout.getLayoutParams();
        iconTitleLayoutParams.topToBottom = contentContainer.getId();
        iconTitleLayoutParams.bottomToTop = descriptionView.getId();
        iconTitleLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        iconTitleLayout.setLayoutParams(iconTitleLayoutParams);

        final var iconCardParams = (ConstraintLayout.LayoutParams) iconCard.getLayoutParams();
        iconCardParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        iconCardParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        iconCardParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        // Icon and title are linked to each other horizontally; onMeasure caps the title's width
        // by the space the icon leaves.
        iconCardParams.rightToLeft = titleView.getId();
        iconCard.setLayoutParams(iconCardParams);

        final var titleViewParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        titleViewParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        titleViewParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        titleViewParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        titleViewParams.leftToRight = iconCard.getId();
        titleView.setLayoutParams(titleViewParams);

        final var descriptionParams = (ConstraintLayout.LayoutParams) descriptionView.getLayoutParams();
        descriptionParams.topToBottom = iconTitleLayout.getId();
        descriptionParams.bottomToTop = brandActionLayout.getId();
        descriptionParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        descriptionView.setLayoutParams(descriptionParams);

        final var brandViewParams = (ConstraintLayout.LayoutParams) brandView.getLayoutParams();
        brandViewParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        brandViewParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        brandViewParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        brandViewParams.rightToLeft = actionButton.getId();
        // Brand and action button form a horizontal spread-inside chain across the row, which
        // pushes them to opposite sides.
        brandViewParams.horizontalChainStyle = 1;
        brandView.setLayoutParams(brandViewParams);

        final var actionButtonParams = (ConstraintLayout.LayoutParams) actionButton.getLayoutParams();
        actionButtonParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        actionButtonParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        actionButtonParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        actionButtonParams.leftToRight = brandView.getId();
        actionButtonParams.horizontalChainStyle = 1;
        actionButton.setLayoutParams(actionButtonParams);

        final var brandActionLayoutParams = (ConstraintLayout.LayoutParams) brandActionLayout.getLayoutParams();
        brandActionLayoutParams.topToBottom = descriptionView.getId();
        brandActionLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        brandActionLayout.setLayoutParams(brandActionLayoutParams);

        final var optionViewParams = (ConstraintLayout.LayoutParams) optionView.getLayoutParams();
        // Only the vertical anchor is set here; onMeasure picks the left or right side on each
        // pass.
        optionViewParams.topToBottom = contentContainer.getId();
        optionView.setLayoutParams(optionViewParams);

        // A close control is added only in non-card mode: skip type 0 shows a close icon that
        // finishes the activity, and any other type shows a skip icon that calls skipAd.
        if (!fullScreen) {
            final var skippable = ad.getSkipType() != 0;
            closeButton = new FrameLayout(context);
            closeButton.setOnClickListener(v -> handleCloseClick(skippable, v));
            // A 44 by 44 touch area with a 28 by 28 oval icon centred inside, pinned to the top
            // right of the container.
            container.addView(closeButton, LayoutFactory.createConstraintLayoutParams(44, 44));
            final var closeIcon = new ImageView(context);
            closeIcon.setImageResource(skippable ? AdIconRes.skip : AdIconRes.close);
            closeIcon.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
            closeIcon.setBackground(DrawableFactory.createOvalDrawable(28));
            closeButton.addView(closeIcon, LayoutFactory.createCenteredLayoutParams(28, 28));
            final var closeButtonParams = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
            closeButtonParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            closeButtonParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            closeButton.setLayoutParams(closeButtonParams);

            // A positive countdown shows a TimeBadgeDrawable badge in the same top-right spot and
            // hides the close button; BaseAdView.trackImpression starts an AdSkipTimer with this
            // delay.
            skipDelay = ad.getCountdownTime();
            if (skipDelay > 0) {
                countdownDrawable = new TimeBadgeDrawable(context);

                skipIcon = new ImageView(context);
                skipIcon.setImageDrawable(countdownDrawable);
                // An empty listener makes the badge clickable, so taps on it do nothing and do not
                // reach the views beneath.
                skipIcon.setOnClickListener(v -> {
                });
                container.addView(skipIcon, LayoutFactory.createConstraintLayoutParamsWithMargins(28, 28, 8, 8, 8, 8));
                final var skipIconParams = (ConstraintLayout.LayoutParams) skipIcon.getLayoutParams();
                skipIconParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                skipIconParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                skipIcon.setLayoutParams(skipIconParams);

                closeButton.setVisibility(GONE);
            }
        }

        // Applies the current orientation once at construction; onConfigurationChanged reapplies
        // it later.
        setOrientation(getResources().getConfiguration().orientation);
    }

    /**
     * Portrait shows contentContainer only when there is media, so an ad without media keeps its
     * swapped layout. Landscape shows mediaContainer in place of contentContainer when the icon is
     * visible or the card style is on; otherwise the current visibility is left unchanged.
     */
    private void setOrientation(int orientation) {
        this.orientation = orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (hasMedia) {
                contentContainer.setVisibility(View.VISIBLE);
                mediaContainer.setVisibility(View.GONE);
            }
        } else {
            if (iconCard.getVisibility() == View.VISIBLE || cardStyle) {
                contentContainer.setVisibility(View.GONE);
                mediaContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The skip flag comes from the ad's skip type at construction; without a delegate, a non-skip
     * close does nothing, and skipAd also needs a delegate.
     */
    public final void handleCloseClick(boolean skip, View view) {
        if (skip) {
            skipAd();
        } else if (delegate != null) {
            ((ActivityHolder) delegate).fullScreenAdView.finish();
        }
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setOrientation(newConfig.orientation);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final var parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (ad.getWidth() > 0 && parentWidth > 0) {
            final var layoutParams = (ConstraintLayout.LayoutParams) contentContainer.getLayoutParams();
            // Caps the media height to the ad's aspect ratio at the parent width; for example, a
            // 1200x600 ad in a 1080px parent gives a 540px maximum, and integer division
            // truncates.
            layoutParams.matchConstraintMaxHeight = ad.getHeight() * parentWidth / ad.getWidth();
            contentContainer.setLayoutParams(layoutParams);
        }

        final var optionViewParams = (ConstraintLayout.LayoutParams) optionView.getLayoutParams();
        // When content is visible and at least one of icon, title or description is shown, the
        // option view sits at the right; otherwise it sits at the left.
        if (contentContainer.getVisibility() == View.VISIBLE
                && (iconCard.getVisibility() == View.VISIBLE
                || titleView.getVisibility() == View.VISIBLE
                || descriptionView.getVisibility() == View.VISIBLE)) {
            optionViewParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            // -1 is ConstraintLayout's UNSET value, which clears the opposite anchor so only one
            // side constraint remains.
            optionViewParams.leftToLeft = -1;
        } else {
            optionViewParams.rightToRight = -1;
            optionViewParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        }
        optionView.setLayoutParams(optionViewParams);

        final var titleViewParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        // Uses the icon card's width from the previous measure pass (0 on the first) plus 48dp, or
        // 32dp without an icon; for example, a 216px icon plus 48dp (144px at 3x density) in a
        // 1080px parent gives a 720px maximum title width.
        final var iconCardSpace = iconCard.getVisibility() == View.VISIBLE ? iconCard.getMeasuredWidth() + AdUtils.dpToPx(48) : AdUtils.dpToPx(32);
        titleViewParams.matchConstraintMaxWidth = parentWidth - iconCardSpace;
        titleView.setLayoutParams(titleViewParams);

        final var descriptionViewParams = (ConstraintLayout.LayoutParams) descriptionView.getLayoutParams();
        // Leaves 32dp of the parent width unused.
        descriptionViewParams.matchConstraintMaxWidth = parentWidth - AdUtils.dpToPx(32);
        descriptionView.setLayoutParams(descriptionViewParams);

        final var brandViewParams = (ConstraintLayout.LayoutParams) brandView.getLayoutParams();
        // Same scheme as the title: the action button's previous measured width plus 48dp, or 32dp
        // when it is hidden, is reserved beside the brand.
        final var actionButtonSpace = actionButton.getVisibility() == View.VISIBLE ? actionButton.getMeasuredWidth() + AdUtils.dpToPx(48) : AdUtils.dpToPx(32);
        brandViewParams.matchConstraintMaxWidth = parentWidth - actionButtonSpace;
        brandView.setLayoutParams(brandViewParams);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
