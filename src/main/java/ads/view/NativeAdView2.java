/*
 * Builds a full-screen native ad layout in code: an optional faint, blurred snapshot of a
 * preceding view sits behind a ConstraintLayout that holds an icon card, a bold centered label, a
 * single-line action button, an ad-option view and a close control. The constructor creates every
 * child first and only then wires the constraints, because the constraints refer to the ids
 * generated for the children. The visible interactive children are recorded in viewMap under keys
 * such as "icon", "title" or "brand", and "action_button". onMeasure resizes the icon and caps
 * text widths using the orientation field, which the constructor and onConfigurationChanged keep
 * in step with the current configuration. When the ad has a countdown, a badge takes the close
 * button's corner and the close button is hidden.
 */
package ads.view;

import app.ads.AdManager;
import app.ads4.AdUtils;
import app.ads4.DrawableFactory;
import app.ads4.LayoutFactory;
import app.ads4.TimeBadgeDrawable;
import app.res.AdIconRes;
import ads.option.AdOptionView;
import app.callbacks.AdClickListener2;
import com.evlazo.ads.model.AdRequest2;
import com.evlazo.ads.model.VideoAd;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;

public final class NativeAdView2
extends BaseAdView {

    /**
     * backgroundView may be null, in which case no backdrop is added; ad supplies the icon, the
     * labels, the button text and the countdown length.
     */
    public NativeAdView2(Context context, VideoAd ad, BaseAdView backgroundView) {
        super(context, false);
        this.ad = ad;
        // -1 as an ARGB int is opaque white.
        this.setBackgroundColor(-1);
        if (backgroundView != null) {
            // Faint blurred snapshot of the previous view as backdrop
            ImageView overlay = new ImageView(context);
            AdRequest2 config = AdUtils.adModel;
            Bitmap blurredBitmap = null;
            // A view that has not been laid out reports zero size, and Bitmap.createBitmap rejects
            // zero dimensions, so the capture is skipped and blurredBitmap stays null.
            if (backgroundView.getWidth() != 0 && backgroundView.getHeight() != 0) {
                Bitmap sourceBitmap = Bitmap.createBitmap(backgroundView.getWidth(), backgroundView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(sourceBitmap);
                // Renders the view's current content into the offscreen bitmap, so the backdrop
                // shows what that view displayed at construction time.
                backgroundView.draw(canvas);
                blurredBitmap = sourceBitmap;
            }
            overlay.setImageBitmap(AdUtils.blurBitmap(blurredBitmap, 25.0f, context));
            // The blurred snapshot fills the frame at 15% opacity and is added before root, so it
            // draws underneath all ad content.
            overlay.setAlpha(0.15f);
            this.addView(overlay, LayoutFactory.createFrameLayoutParams(-1, -1.0f));
        }
        ConstraintLayout root = new ConstraintLayout(context);
        root.setId(View.generateViewId());
        this.addView(root, LayoutFactory.createFrameLayoutParams(-1, -1.0f));
        this.iconCard = new CardView(context);
        this.iconCard.setId(View.generateViewId());
        this.iconCard.setRadius(AdUtils.dpToPx(12.0f));
        // 8 is View.GONE and 0 is View.VISIBLE; the card is still added and constrained when
        // hidden, so the label's constraint to the card's id keeps resolving.
        this.iconCard.setVisibility(TextUtils.isEmpty(ad.getIconUrl()) ? 8 : 0);
        // The 96-unit size is only a starting value; onMeasure overwrites the card's width and
        // height on every measure pass.
        root.addView(this.iconCard, LayoutFactory.createConstraintLayoutParamsWithMargins(96, 96, 16, 16, 16, 16));
        if (!TextUtils.isEmpty(ad.getIconUrl())) {
            this.iconImage = new ImageView(context);
            this.iconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Bitmap iconBitmap = AdManager.loadBitmap(ad.getIconUrl(), ad.getIconHash());
            this.iconImage.setImageBitmap(iconBitmap);
            if (ad.isColoredIcon()) {
                // SRC_IN keeps only the icon's alpha shape and fills it with the single given
                // color.
                this.iconImage.setColorFilter(new PorterDuffColorFilter(-14540254, PorterDuff.Mode.SRC_IN));
            }
            this.iconImage.setOnClickListener(this.clickListener);
            this.iconCard.addView(this.iconImage, LayoutFactory.createFrameLayoutParams(-1, -1.0f));
            this.viewMap.put("icon", this.iconImage);
        }
        // Brand wins over title: brand "X" with title "Y" shows "X" and is registered as "brand",
        // while an empty brand shows the title and registers it as "title".
        String label = TextUtils.isEmpty(ad.getBrand()) ? ad.getTitle() : ad.getBrand();
        this.titleView = new TextView(context);
        this.titleView.setId(View.generateViewId());
        // Style 1 is bold, and text-size unit 1 is dp.
        this.titleView.setTypeface(Typeface.DEFAULT, 1);
        this.titleView.setTextSize(1, 22.0f);
        this.titleView.setTextColor(-14540254);
        this.titleView.setGravity(Gravity.CENTER);
        this.titleView.setText(label);
        this.titleView.setOnClickListener(this.clickListener);
        root.addView(this.titleView, LayoutFactory.createConstraintLayoutParamsWithMargins(-2, -2, 16, 12, 16, 20));
        // An empty label hides the view instead of skipping it, because the icon and button
        // constraints refer to its id.
        if (TextUtils.isEmpty(label)) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.viewMap.put(TextUtils.isEmpty(ad.getBrand()) ? "title" : "brand", this.titleView);
        }
        this.actionButton = new TextView(context);
        this.actionButton.setId(View.generateViewId());
        this.actionButton.setTypeface(Typeface.DEFAULT, 1);
        this.actionButton.setTextSize(1, 18.0f);
        this.actionButton.setTextColor(-1);
        // Alpha 100 of 255 gives the button a translucent rounded background behind its text,
        // which is drawn in white.
        this.actionButton.setBackground(DrawableFactory.createRoundRectDrawable(AdUtils.dpToPx(12.0f), ColorUtils.setAlphaComponent(-3355444, 100)));
        this.actionButton.setGravity(Gravity.CENTER);
        this.actionButton.setPadding(AdUtils.dpToPx(16.0f), AdUtils.dpToPx(14.0f), AdUtils.dpToPx(16.0f), AdUtils.dpToPx(14.0f));
        this.actionButton.setSingleLine();
        this.actionButton.setText(ad.getActionButton());
        this.actionButton.setOnClickListener(this.clickListener);
        // Width 0 means match-constraint, so the button stretches between the parent's start and
        // end minus its margins, up to the cap that onMeasure sets.
        root.addView(this.actionButton, LayoutFactory.createConstraintLayoutParamsWithMargins(0, -2, 16, 32, 16, 16));
        if (TextUtils.isEmpty(ad.getActionButton())) {
            this.actionButton.setVisibility(View.GONE);
        } else {
            this.viewMap.put("action_button", this.actionButton);
        }
        this.closeButton = new FrameLayout(context);
        this.closeButton.setOnClickListener(this::onCloseClick);
        root.addView(this.closeButton, LayoutFactory.createConstraintLayoutParams(44, 44));
        ImageView closeIcon = new ImageView(context);
        closeIcon.setImageResource(AdIconRes.close);
        closeIcon.setColorFilter(-1, PorterDuff.Mode.SRC_IN);
        closeIcon.setBackground(DrawableFactory.createOvalDrawable(28));
        this.closeButton.addView(closeIcon, LayoutFactory.createCenteredLayoutParams(28, 28));
        this.optionView = new AdOptionView(context, ad);
        root.addView(this.optionView, LayoutFactory.createConstraintLayoutParams(-2, -2));
        // Unlike the icon, label and button, which are registered only when shown, the option view
        // is always registered.
        this.viewMap.put("ad_option", this.optionView);
        ConstraintLayout.LayoutParams iconParams = (ConstraintLayout.LayoutParams)this.iconCard.getLayoutParams();
        iconParams.topToTop = 0;
        iconParams.bottomToTop = this.titleView.getId();
        iconParams.startToStart = 0;
        iconParams.endToEnd = 0;
        // The icon, label and button chain from the parent top to the parent bottom; chain style 2
        // is packed, so the three stay grouped and are centered vertically as a block.
        iconParams.verticalChainStyle = 2;
        this.iconCard.setLayoutParams(iconParams);
        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams)this.titleView.getLayoutParams();
        titleParams.topToBottom = this.iconCard.getId();
        titleParams.bottomToTop = this.actionButton.getId();
        titleParams.startToStart = 0;
        titleParams.endToEnd = 0;
        this.titleView.setLayoutParams(titleParams);
        ConstraintLayout.LayoutParams buttonParams = (ConstraintLayout.LayoutParams)this.actionButton.getLayoutParams();
        buttonParams.topToBottom = this.titleView.getId();
        buttonParams.bottomToBottom = 0;
        buttonParams.startToStart = 0;
        buttonParams.endToEnd = 0;
        this.actionButton.setLayoutParams(buttonParams);
        ConstraintLayout.LayoutParams optionParams = (ConstraintLayout.LayoutParams)this.optionView.getLayoutParams();
        // 0 is the parent id: the option view is pinned to the top-left corner and the close
        // button to the top-right corner.
        optionParams.topToTop = 0;
        optionParams.leftToLeft = 0;
        this.optionView.setLayoutParams(optionParams);
        ConstraintLayout.LayoutParams closeParams = (ConstraintLayout.LayoutParams)this.closeButton.getLayoutParams();
        closeParams.topToTop = 0;
        closeParams.rightToRight = 0;
        this.closeButton.setLayoutParams(closeParams);
        this.skipDelay = ad.getCountdownTime();
        // Only a positive countdown adds the badge; zero or a negative value leaves the close
        // button as the way out.
        if (this.skipDelay > 0L) {
            // A countdown badge replaces the close button
            this.countdownDrawable = new TimeBadgeDrawable(context);
            this.skipIcon = new ImageView(context);
            this.skipIcon.setImageDrawable(this.countdownDrawable);
            // The empty listener makes the badge clickable, so taps on it are consumed rather than
            // reaching views beneath it.
            this.skipIcon.setOnClickListener(view -> {});
            root.addView(this.skipIcon, LayoutFactory.createConstraintLayoutParamsWithMargins(28, 28, 8, 8, 8, 8));
            ConstraintLayout.LayoutParams timerParams = (ConstraintLayout.LayoutParams)this.skipIcon.getLayoutParams();
            timerParams.topToTop = 0;
            timerParams.rightToRight = 0;
            this.skipIcon.setLayoutParams(timerParams);
            // The badge uses the same top-right anchor as the close button, so hiding the close
            // button avoids two controls overlapping.
            this.closeButton.setVisibility(View.GONE);
        }
        // Seeds orientation before the first measure pass, which reads it.
        this.setOrientation(this.getResources().getConfiguration().orientation);
    }

    private void setOrientation(int newOrientation) {
        this.orientation = newOrientation;
    }

    /**
     * Closes through the delegate, which must be an ActivityHolder for the cast to succeed; with
     * no delegate the click does nothing.
     */
    public final void onCloseClick(View v) {
        AdClickListener2 activities = this.delegate;
        if (activities != null) {
            ((ActivityHolder)activities).fullScreenAdView.finish();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stores the new orientation so the next onMeasure applies the matching sizes.
        this.setOrientation(newConfig.orientation);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        ConstraintLayout.LayoutParams iconParams = (ConstraintLayout.LayoutParams)this.iconCard.getLayoutParams();
        ConstraintLayout.LayoutParams textParams = (ConstraintLayout.LayoutParams)this.actionButton.getLayoutParams();
        // 1 is portrait, where the icon side is (width − 64dp) / 2.5; for a 1080 px width at
        // density 3 this gives (1080 − 192) / 2.5 = 355 px, and a cap of 0 leaves the button
        // unlimited.
        if (this.orientation == 1) {
            int size = (int)((double)(width - AdUtils.dpToPx(64.0f)) / 2.5);
            textParams.matchConstraintMaxWidth = 0;
            iconParams.width = iconParams.height = size;
        } else {
            // In landscape the icon stays at 96dp and the button is capped at a third of the
            // width, for example 800 px of 2400.
            int size = AdUtils.dpToPx(96.0f);
            textParams.matchConstraintMaxWidth = width / 3;
            iconParams.width = iconParams.height = size;
        }
        this.iconCard.setLayoutParams(iconParams);
        this.actionButton.setLayoutParams(textParams);
        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams)this.titleView.getLayoutParams();
        // Caps the label at the width minus its 16dp start and end margins, so long text wraps
        // instead of overflowing.
        titleParams.matchConstraintMaxWidth = width - AdUtils.dpToPx(32.0f);
        this.titleView.setLayoutParams(titleParams);
        // The layout params are changed before super.onMeasure, so this same pass already uses the
        // new sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
