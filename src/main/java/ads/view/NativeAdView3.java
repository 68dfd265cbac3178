/*
 * Builds a native ad layout in code from a VideoAd. It has an optional faint blurred background
 * image, a top half holding the icon and title, and a bottom half holding the description and
 * action button. A close button and an ad options view sit in the top corners, and when the ad has
 * a countdown a skip badge replaces the close button. Clickable parts share the inherited
 * clickListener and are registered in viewMap under the names a click handler reports; empty
 * fields are hidden and left out of the map. onMeasure sizes the icon and caps widths from the
 * current width and from the orientation kept by the constructor and onConfigurationChanged.
 */
package ads.view;

import app.ads.AdManager;
import app.ads4.AdUtils;
import app.ads4.DrawableFactory;
import app.ads4.LayoutFactory;
import app.ads4.TimeBadgeDrawable;
import app.callbacks.AdClickListener2;
import androidx.core.graphics.ColorUtils;
import ads.option.AdOptionView;
import app.res.AdIconRes;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

import com.evlazo.ads.model.VideoAd;

public final class NativeAdView3 extends BaseAdView {

    public NativeAdView3(Context context, VideoAd videoAd) {
        super(context, false);
        // The ad is assigned first because click handling and the skip timer read it from this
        // field.
        this.ad = videoAd;

        setBackgroundColor(0xffffffff);

        if (!TextUtils.isEmpty(videoAd.getImageUrl())) {
            ImageView imageView = new ImageView(context);
            Bitmap bitmap = AdManager.loadBitmap(videoAd.getImageUrl(), videoAd.getImageHash());
            // The image is blurred with radius 5 and drawn at 15% alpha, so it only tints the
            // white background behind the content.
            imageView.setImageBitmap(AdUtils.blurBitmap(bitmap, 5f, context));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAlpha(0.15f);
            addView(imageView, LayoutFactory.createFrameLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -1f));
        }

        ConstraintLayout mainContent = new ConstraintLayout(context);
        mainContent.setId(View.generateViewId());
        addView(mainContent, LayoutFactory.createFrameLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -1f));

        ConstraintLayout topSectionContainer = new ConstraintLayout(context);
        topSectionContainer.setId(View.generateViewId());
        // A height of 0 means match constraint. The two section containers get their heights from
        // the vertical chain set up under Place views.
        mainContent.addView(topSectionContainer, LayoutFactory.createConstraintLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        //IconCard and titleView
        {
            iconCard = new CardView(context);
            iconCard.setId(View.generateViewId());
            iconCard.setRadius(AdUtils.dpToPx(12));
            // The card is always created and added, even without an icon, because the title's
            // constraints and onMeasure both use iconCard.
            iconCard.setVisibility(TextUtils.isEmpty(videoAd.getIconUrl()) ? View.GONE : View.VISIBLE);
            topSectionContainer.addView(iconCard, LayoutFactory.createConstraintLayoutParamsWithMargins(96, 96, 16, 32, 16, 16));
            if (!TextUtils.isEmpty(videoAd.getIconUrl())) {
                // The image is created only when an icon URL exists, so only then is it registered
                // under "icon" in viewMap.
                iconImage = new ImageView(context);
                iconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Bitmap bitmap = AdManager.loadBitmap(videoAd.getIconUrl(), videoAd.getIconHash());
                iconImage.setImageBitmap(bitmap);
                if (videoAd.isColoredIcon()) {
                    // SRC_IN keeps only the icon's alpha and paints it dark gray, turning the
                    // bitmap into a one-color glyph.
                    iconImage.setColorFilter(new PorterDuffColorFilter(0xff222222, PorterDuff.Mode.SRC_IN));
                }
                iconImage.setOnClickListener(clickListener);
                iconCard.addView(iconImage, LayoutFactory.createFrameLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                viewMap.put("icon", iconImage);
            }

            String title;
            // A nonempty brand is shown in place of the title.
            if (TextUtils.isEmpty(videoAd.getBrand())) {
                title = videoAd.getTitle();
            } else {
                title = videoAd.getBrand();
            }
            titleView = new TextView(context);
            titleView.setId(View.generateViewId());
            titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            titleView.setTextColor(0xff222222);
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(title);
            titleView.setOnClickListener(clickListener);
            topSectionContainer.addView(titleView, LayoutFactory.createConstraintLayoutParamsWithMargins(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 16, 16, 16, 16));
            // An empty title stays in the layout as GONE, because the icon card is constrained to
            // it and onMeasure reads its params.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                viewMap.put("title", titleView);
            }
        }

        ConstraintLayout bottomSectionContainer = new ConstraintLayout(context);
        bottomSectionContainer.setId(View.generateViewId());
        mainContent.addView(bottomSectionContainer, LayoutFactory.createConstraintLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));


        //Setup description and actionButton
        {
            descriptionView = new TextView(context);
            descriptionView.setId(View.generateViewId());
            descriptionView.setTypeface(Typeface.DEFAULT);
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            descriptionView.setTextColor(0xff222222);
            descriptionView.setGravity(Gravity.CENTER);
            descriptionView.setText(videoAd.getMessage());
            descriptionView.setOnClickListener(clickListener);
            bottomSectionContainer.addView(descriptionView, LayoutFactory.createConstraintLayoutParamsWithMargins(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 16, 16, 16, 16));
            // As with the title, an empty message only hides the view, because the action button
            // is constrained to it.
            if (TextUtils.isEmpty(videoAd.getMessage())) {
                descriptionView.setVisibility(View.GONE);
            } else {
                viewMap.put("description", descriptionView);
            }

            actionButton = new TextView(context);
            actionButton.setId(View.generateViewId());
            actionButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            actionButton.setTextColor(0xffFFFFFF);
            // The button background is a 12dp rounded rectangle in gray at alpha 100 of 255, under
            // white bold text.
            Drawable drawable = DrawableFactory.createRoundRectDrawable(AdUtils.dpToPx(12), ColorUtils.setAlphaComponent(0xffCCCCCC, 100));
            actionButton.setBackground(drawable);
            actionButton.setGravity(Gravity.CENTER);
            actionButton.setPadding(
                    AdUtils.dpToPx(16), AdUtils.dpToPx(14), AdUtils.dpToPx(16), AdUtils.dpToPx(14));
            actionButton.setSingleLine();
            actionButton.setText(videoAd.getActionButton());
            actionButton.setOnClickListener(clickListener);
            // A width of 0 is match constraint, so the button stretches between its start and end
            // constraints, and in landscape onMeasure caps it.
            bottomSectionContainer.addView(actionButton, LayoutFactory.createConstraintLayoutParamsWithMargins(0, ViewGroup.LayoutParams.WRAP_CONTENT, 16, 16, 16, 32));
            if (TextUtils.isEmpty(videoAd.getActionButton())) {
                actionButton.setVisibility(View.GONE);
            } else {
                viewMap.put("action_button", actionButton);
            }
        }

        //Close button
        {
            closeButton = new FrameLayout(context);
            closeButton.setId(View.generateViewId());
            // Closing is routed through the delegate to finish the activity; with no delegate the
            // click does nothing.
            closeButton.setOnClickListener(this::onCloseClick);
            mainContent.addView(closeButton, LayoutFactory.createConstraintLayoutParams(44, 44));

            ImageView image = new ImageView(context);
            image.setImageResource(AdIconRes.close);
            image.setColorFilter(0xffffffff, PorterDuff.Mode.SRC_IN);
            image.setBackground(DrawableFactory.createOvalDrawable(28));
            closeButton.addView(image, LayoutFactory.createCenteredLayoutParams(28, 28));
        }

        optionView = new AdOptionView(context, videoAd);
        mainContent.addView(optionView, LayoutFactory.createConstraintLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The options view is always registered, whatever the ad's fields are.
        viewMap.put("ad_option", optionView);

        //Place views
        {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topSectionContainer.getLayoutParams();
            // The top and bottom containers are chained to each other and both use a
            // match-constraint height, so with no weights they share the parent's height equally.
            layoutParams.topToTop = 0;
            layoutParams.bottomToTop = bottomSectionContainer.getId();
            topSectionContainer.setLayoutParams(layoutParams);
            ConstraintLayout.LayoutParams bottomParams = (ConstraintLayout.LayoutParams) bottomSectionContainer.getLayoutParams();
            bottomParams.topToBottom = topSectionContainer.getId();
            bottomParams.bottomToBottom = 0;
            bottomSectionContainer.setLayoutParams(bottomParams);

            ConstraintLayout.LayoutParams iconCardParams = (ConstraintLayout.LayoutParams) iconCard.getLayoutParams();
            iconCardParams.topToTop = 0;
            iconCardParams.bottomToTop = titleView.getId();
            iconCardParams.startToStart = 0;
            iconCardParams.endToEnd = 0;
            // Chain style 2 is packed. With a bias of 0.9, the icon and title sit together near
            // the bottom of the top half.
            iconCardParams.verticalChainStyle = 2;
            iconCardParams.verticalBias = 0.9f;
            iconCard.setLayoutParams(iconCardParams);

            ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
            titleParams.topToBottom = iconCard.getId();
            titleParams.bottomToBottom = 0;
            titleParams.startToStart = 0;
            titleParams.endToEnd = 0;
            titleView.setLayoutParams(titleParams);

            ConstraintLayout.LayoutParams descriptionParams = (ConstraintLayout.LayoutParams) descriptionView.getLayoutParams();
            descriptionParams.topToTop = 0;
            descriptionParams.bottomToTop = actionButton.getId();
            descriptionParams.startToStart = 0;
            descriptionParams.endToEnd = 0;
            descriptionParams.verticalChainStyle = 2;
            // The description and button are packed at a bias of 0.1, near the top of the bottom
            // half, so the content clusters around the middle.
            descriptionParams.verticalBias = 0.1f;
            descriptionView.setLayoutParams(descriptionParams);

            ConstraintLayout.LayoutParams actionParams = (ConstraintLayout.LayoutParams) actionButton.getLayoutParams();
            actionParams.topToBottom = descriptionView.getId();
            actionParams.bottomToBottom = 0;
            actionParams.startToStart = 0;
            actionParams.endToEnd = 0;
            actionButton.setLayoutParams(actionParams);

            ConstraintLayout.LayoutParams optionParams = (ConstraintLayout.LayoutParams) optionView.getLayoutParams();
            optionParams.topToTop = 0;
            optionParams.leftToLeft = 0;
            optionView.setLayoutParams(optionParams);

            ConstraintLayout.LayoutParams closeButtonParams = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
            closeButtonParams.topToTop = 0;
            // The close button sits at the top right. The skip badge added below takes the same
            // corner while the close button is hidden.
            closeButtonParams.rightToRight = 0;
            closeButton.setLayoutParams(closeButtonParams);
        }

        // The skip delay starts as the ad's countdown time. The badge and timer paths run only for
        // a positive value.
        skipDelay = videoAd.getCountdownTime();
        if (skipDelay > 0) {
            countdownDrawable = new TimeBadgeDrawable(context);
            skipIcon = new ImageView(context);
            skipIcon.setImageDrawable(countdownDrawable);
            // An empty listener makes the badge clickable, so taps on it stop there and don't
            // trigger anything.
            skipIcon.setOnClickListener(v -> {
            });
            mainContent.addView(skipIcon, LayoutFactory.createConstraintLayoutParamsWithMargins(28, 28, 8, 8, 8, 8));

            ConstraintLayout.LayoutParams skipParams = (ConstraintLayout.LayoutParams) skipIcon.getLayoutParams();
            skipParams.topToTop = 0;
            skipParams.rightToRight = 0;
            skipIcon.setLayoutParams(skipParams);

            // The close button stays hidden until AdSkipTimer.onFinish shows it again.
            closeButton.setVisibility(View.GONE);
        }
        // The orientation is recorded here because onMeasure relies on it from the first measure
        // pass.
        setOrientation(getResources().getConfiguration().orientation);
    }


    private void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final void onCloseClick(View view) {
        AdClickListener2 delegate = this.delegate;
        if (delegate != null) {
            ((ActivityHolder) delegate).fullScreenAdView.finish();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setOrientation(newConfig.orientation);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Portrait scales the icon with the width; landscape caps the action button at a third of it
        int width = MeasureSpec.getSize(widthMeasureSpec);
        ConstraintLayout.LayoutParams iconCardParams = (ConstraintLayout.LayoutParams) iconCard.getLayoutParams();
        ConstraintLayout.LayoutParams actionButtonParams = (ConstraintLayout.LayoutParams) actionButton.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the icon is square, with a side of a third of the width minus 64dp. For
            // example, 1080px at density 3 gives (1080 − 192) / 3 = 296px.
            iconCardParams.width = iconCardParams.height = (width - AdUtils.dpToPx(64)) / 3;
            // A max width of 0 means ConstraintLayout applies no cap, so the button can fill its
            // constraints in portrait.
            actionButtonParams.matchConstraintMaxWidth = (0);
        } else {
            iconCardParams.width = iconCardParams.height = AdUtils.dpToPx(96);
            // In landscape the icon is fixed at 96dp square, and the button is capped at a third
            // of the width; 2340px gives a 780px cap.
            actionButtonParams.matchConstraintMaxWidth = width / 3;
        }

        iconCard.setLayoutParams(iconCardParams);
        actionButton.setLayoutParams(actionButtonParams);

        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        // The title's max width leaves 16dp on each side, matching its margins.
        titleParams.matchConstraintMaxWidth = width - AdUtils.dpToPx(32);
        titleView.setLayoutParams(titleParams);

        ConstraintLayout.LayoutParams descriptionParams = (ConstraintLayout.LayoutParams) descriptionView.getLayoutParams();
        descriptionParams.matchConstraintMaxWidth = width - AdUtils.dpToPx(32);
        descriptionView.setLayoutParams(descriptionParams);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
