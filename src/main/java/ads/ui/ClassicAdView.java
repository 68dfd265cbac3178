/*
 * Builds an ad banner in code: an optional image card at the left, then a text column with a bold
 * single-line brand, a wrapping description and a blue single-line action button, plus an
 * AdOptionView at the top right. Margins and text sizes scale with the banner height compared with
 * 50. Text and image views share clickListener. Non-empty ones and the AdOptionView go into
 * impressedViews under their tags, the map AdClickListener searches to name a tapped view. A loop
 * then shrinks text sizes until everything fits, and the ConstraintLayout constraints are wired
 * last.
 */
package ads.ui;

import ads.option.AdOptionView;
import app.ads.AdManager;
import app.ads4.AdUtils;
import app.ads4.LayoutFactory;

import com.evlazo.ads.model.NativeAd2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ClassicAdView extends BaseAdView {
    public ClassicAdView(Context context, NativeAd2 ad) {
        super(context, ad);

        setBackgroundColor(0xFFFFFFFF);

        ConstraintLayout container = new ConstraintLayout(context);
        container.setId(View.generateViewId());
        addView(container, LayoutFactory.createFrameLayoutParams(ad.getBannerWidth(), ad.getBannerHeight()));


        // Without an image URL the card is GONE, so the text column's left constraint falls back
        // to the container's left edge.
        cardView = new CardView(context);
        cardView.setId(View.generateViewId());
        cardView.setRadius(0);
        cardView.setVisibility(!TextUtils.isEmpty(ad.getImageUrl()) ? View.VISIBLE : View.GONE);
        // The card's real size comes from the constraints and dimensionRatio set at the end of the
        // constructor.
        container.addView(cardView, LayoutFactory.createConstraintLayoutParams(0, 0));

        if (!TextUtils.isEmpty(ad.getImageUrl())) {
            iconView = new ImageView(context);
            iconView.setId(View.generateViewId());
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A cached bitmap shows at once; otherwise a download starts and ClassicIconCallback
            // fills iconView once the file is written.
            Bitmap iconBitmap = AdManager.loadBitmap(ad.getImageUrl(), ad.getImageHash());
            if (iconBitmap != null) {
                iconView.setImageBitmap(iconBitmap);
            } else {
                AdManager.downloadImageCached(ad.getImageUrl(), ad.getImageHash(), new ClassicIconCallback(this, ad));
            }
            iconView.setOnClickListener(clickListener);
            cardView.addView(iconView, LayoutFactory.createFrameLayoutParams(-1, -1.0F));
            // These tags are what AdClickListener hands to AdManager.handleClick for the tapped
            // view.
            impressedViews.put("icon", iconView);
        }

        int bannerHeight = ad.getBannerHeight();
        int baseHeight = 50;

        // The float cast keeps the fraction: a 75-high banner gives 0.5 and 50 gives 0. A height
        // of 100 gives 1, which yields verticalMargin 12, horizontalMargin 12 and text sizes 16
        // and 18 times density.
        float scale = (bannerHeight - baseHeight) / (float) baseHeight;

        int verticalMargin = (int) (scale * 6.0F + 6.0F);
        int horizontalMargin = (int) (4.0F * scale + 8.0F);
        int descriptionTextSize = (int) ((scale * 2.0F + 14.0F) * AdUtils.density);
        float boldTextSize = (int) ((16.0F + scale * 2.0F) * AdUtils.density);

        ConstraintLayout constraintLayout = new ConstraintLayout(context);
        constraintLayout.setId(View.generateViewId());
        // The column's two non-zero margins, horizontalMargin and 24 - horizontalMargin, always
        // total 24, the same 24 taken off maxTextWidth below.
        container.addView(constraintLayout, LayoutFactory.createConstraintLayoutParamsWithMargins(0, 0, horizontalMargin, 0, 24 - horizontalMargin, 0));

        brandView = new TextView(context);
        brandView.setId(View.generateViewId());
        brandView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        brandView.setTextSize(TypedValue.COMPLEX_UNIT_PX, boldTextSize);
        brandView.setTextColor(0xff222222);
        brandView.setSingleLine();
        brandView.setText(ad.getBrand());
        brandView.setOnClickListener(clickListener);
        constraintLayout.addView(brandView, LayoutFactory.createConstraintLayoutParamsWithMargins(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, verticalMargin, 0, 0));
        // Empty texts are hidden and never registered, so AdClickListener cannot report them as a
        // tapped asset.
        if (TextUtils.isEmpty(ad.getBrand())) {
            brandView.setVisibility(View.GONE);
        } else {
            impressedViews.put("brand", brandView);
        }

        // ctaView holds the ad's message, tagged "description", and unlike brand and action it may
        // wrap.
        ctaView = new TextView(context);
        ctaView.setId(View.generateViewId());
        ctaView.setTypeface(Typeface.DEFAULT);
        ctaView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionTextSize);
        ctaView.setTextColor(0xff222222);
        ctaView.setText(ad.getMessage());
        ctaView.setOnClickListener(clickListener);
        // verticalMargin stands in for a hidden brand or action button, keeping edge spacing when
        // a neighbour is gone.
        constraintLayout.addView(ctaView, LayoutFactory.createConstraintLayoutParamsWithMargins(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, TextUtils.isEmpty(ad.getBrand()) ? verticalMargin : 0, 0, TextUtils.isEmpty(ad.getActionButton()) ? verticalMargin : 0));
        if (TextUtils.isEmpty(ad.getMessage())) {
            ctaView.setVisibility(View.GONE);
        } else {
            impressedViews.put("description", ctaView);
        }

        ratingView = new TextView(context);
        ratingView.setId(View.generateViewId());
        ratingView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        ratingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, boldTextSize);
        ratingView.setTextColor(0xff2d87f7);
        ratingView.setSingleLine();
        // ratingView holds the action-button text in blue on one line, tagged "action_button".
        ratingView.setText(ad.getActionButton());
        ratingView.setOnClickListener(clickListener);
        constraintLayout.addView(ratingView, LayoutFactory.createConstraintLayoutParamsWithMargins(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, verticalMargin));
        if (TextUtils.isEmpty(ad.getActionButton())) {
            ratingView.setVisibility(View.GONE);
        } else {
            impressedViews.put("action_button", ratingView);
        }

        // Text height is the banner height less both vertical margins, e.g. 50 - 2 * 6 = 38 before
        // dpToPx.
        int maxTextHeight = AdUtils.dpToPx(ad.getBannerHeight() - 2 * verticalMargin);
        // Banner width minus the image width (banner height times the ad's width/height, or 0 when
        // there is no image) minus 24.
        // A 320x50 banner with a 2:1 image gives 320 - 100 - 24 = 196 before dpToPx.
        int maxTextWidth = AdUtils.dpToPx(ad.getBannerWidth() - (TextUtils.isEmpty(ad.getImageUrl()) ? 0.0F : ad.getBannerHeight() * ad.getWidth() / (float) ad.getHeight()) - 24.0F);

        // Shrink the texts until brand and action button fit on one line and the description fits the remaining height
        while (true) {
            // Empty texts keep height and line count 0, so they never cause shrinking and take no
            // space.
            int brandHeight = 0, brandLines = 0;

            if (!TextUtils.isEmpty(ad.getBrand())) {
                TextPaint paint = brandView.getPaint();
                // Measured as a wrapping layout at maxTextWidth after the view's transformation;
                // more than one line means the text would not fit its single-line view.
                StaticLayout layout = new StaticLayout(brandView.getTransformationMethod().getTransformation(ad.getBrand(), brandView), paint, maxTextWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                brandHeight = layout.getHeight();
                brandLines = layout.getLineCount();
            }

            int actionLines = 0, actionHeight = 0;

            if (!TextUtils.isEmpty(ad.getActionButton())) {
                TextPaint layout = ratingView.getPaint();
                StaticLayout layout2 = new StaticLayout(ratingView.getTransformationMethod().getTransformation(ad.getActionButton(), ratingView), layout, maxTextWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                actionHeight = layout2.getHeight();
                actionLines = layout2.getLineCount();
            }

            // Any wrap shrinks brand and action by 1px each. The description drops 1px only while
            // it is larger than the brand, so it stays no larger.
            if (brandLines > 1 || actionLines > 1) {
                brandView.setTextSize(TypedValue.COMPLEX_UNIT_PX, brandView.getTextSize() - 1);
                ratingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ratingView.getTextSize() - 1);

                if (ctaView.getTextSize() > brandView.getTextSize()) {
                    ctaView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctaView.getTextSize() - 1);
                }

                continue;
            }

            if (!TextUtils.isEmpty(ad.getMessage())) {
                // Height left for the description after the brand and action take theirs.
                int availableHeight = maxTextHeight - brandHeight - actionHeight;

                TextPaint paint2 = ctaView.getPaint();
                // The message is measured without the transformation method used for brand and
                // action.
                StaticLayout layout2 = new StaticLayout(ad.getMessage(), paint2, maxTextWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                int descriptionHeight = layout2.getHeight();

                // Too tall: shrink the description by 1px and measure again. If it is still too
                // tall, brand and action shrink too, freeing height on the next pass.
                if (descriptionHeight > availableHeight) {
                    ctaView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctaView.getTextSize() - 1);
                    TextPaint paint1 = ctaView.getPaint();
                    StaticLayout layout1 = new StaticLayout(ad.getMessage(), paint1, maxTextWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                    descriptionHeight = layout1.getHeight();

                    if (descriptionHeight > availableHeight) {
                        brandView.setTextSize(TypedValue.COMPLEX_UNIT_PX, brandView.getTextSize() - 1);
                        ratingView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ratingView.getTextSize() - 1);
                    }
                    continue;
                }
            }

            // Reached only when brand and action each fit on one line and any description fits
            // availableHeight.
            break;
        }

        // AdOptionView goes in the outer container, not the text column, tagged "ad_option".
        adOptionView = new AdOptionView(context, ad);
        container.addView(adOptionView, LayoutFactory.createConstraintLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        impressedViews.put("ad_option", adOptionView);

        // getLayoutParams only holds ConstraintLayout params after addView, so constraints are
        // wired once every view is added.
        ConstraintLayout.LayoutParams cLP1 = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
        cLP1.topToTop = 0;
        cLP1.bottomToBottom = 0;
        cLP1.leftToLeft = 0;
        // Width to height: an ad of 2 by 1 gives "2:1", so a 50-high card is 100 wide.
        cLP1.dimensionRatio = ad.getWidth() + ":" + ad.getHeight();
        cardView.setLayoutParams(cLP1);

        ConstraintLayout.LayoutParams cLP2 = (ConstraintLayout.LayoutParams) constraintLayout.getLayoutParams();
        cLP2.topToTop = 0;
        cLP2.bottomToBottom = 0;
        // The text column spans from the card's right edge to the container's right edge, at full
        // height.
        cLP2.leftToRight = cardView.getId();
        cLP2.rightToRight = 0;
        constraintLayout.setLayoutParams(cLP2);

        ConstraintLayout.LayoutParams cLP3 = (ConstraintLayout.LayoutParams) brandView.getLayoutParams();
        cLP3.topToTop = 0;
        cLP3.bottomToTop = ctaView.getId();
        cLP3.leftToLeft = 0;
        // Style 1 is ConstraintLayout's CHAIN_SPREAD_INSIDE, set on brand as the head of the
        // brand, description and action chain.
        cLP3.verticalChainStyle = 1;
        brandView.setLayoutParams(cLP3);

        ConstraintLayout.LayoutParams constraintLayoutParams6 = (ConstraintLayout.LayoutParams) ctaView.getLayoutParams();
        constraintLayoutParams6.topToBottom = brandView.getId();
        constraintLayoutParams6.bottomToTop = ratingView.getId();
        constraintLayoutParams6.leftToLeft = 0;
        ctaView.setLayoutParams(constraintLayoutParams6);

        ConstraintLayout.LayoutParams constraintLayoutParams8 = (ConstraintLayout.LayoutParams) ratingView.getLayoutParams();
        constraintLayoutParams8.topToBottom = ctaView.getId();
        constraintLayoutParams8.bottomToBottom = 0;
        // The action button aligns to the column's right edge, while brand and description stay at
        // the left.
        constraintLayoutParams8.rightToRight = 0;
        ratingView.setLayoutParams(constraintLayoutParams8);

        ConstraintLayout.LayoutParams cLP7 = (ConstraintLayout.LayoutParams) adOptionView.getLayoutParams();
        // Pins AdOptionView to the container's top-right corner.
        cLP7.topToTop = 0;
        cLP7.rightToRight = 0;
        adOptionView.setLayoutParams(cLP7);
    }
}
