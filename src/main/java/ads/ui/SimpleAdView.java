/*
 * Builds an ad banner in code: an optional image card at the left, a text column with a bold
 * single-line brand above a wrapping title, and an AdOptionView at the top right. Margins and text
 * sizes scale with the banner height compared with 50. Non-empty assets and the AdOptionView are
 * registered in impressedViews under their tags for AdClickListener. A loop then shrinks the texts
 * until they fit, and the ConstraintLayout constraints are wired after all views are added.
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

public final class SimpleAdView extends BaseAdView {
    public SimpleAdView(Context context, NativeAd2 ad) {
        super(context, ad);

        setBackgroundColor(0xFFFFFFFF);

        ConstraintLayout container = new ConstraintLayout(context);
        container.setId(View.generateViewId());
        addView(container, LayoutFactory.createFrameLayoutParams(ad.getBannerWidth(), ad.getBannerHeight()));


        cardView = new CardView(context);
        cardView.setId(View.generateViewId());
        cardView.setRadius(0);
        // Without an image URL the card is GONE and the text column starts at the container's left
        // edge.
        cardView.setVisibility(!TextUtils.isEmpty(ad.getImageUrl()) ? View.VISIBLE : View.GONE);
        container.addView(cardView, LayoutFactory.createConstraintLayoutParams(0, 0));

        if (!TextUtils.isEmpty(ad.getImageUrl())) {
            iconView = new ImageView(context);
            iconView.setId(View.generateViewId());
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A cached bitmap shows at once; otherwise SimpleIconCallback sets it after the
            // download writes the file.
            Bitmap iconBitmap = AdManager.loadBitmap(ad.getImageUrl(), ad.getImageHash());
            if (iconBitmap != null) {
                iconView.setImageBitmap(iconBitmap);
            } else {
                AdManager.downloadImageCached(ad.getImageUrl(), ad.getImageHash(), new SimpleIconCallback(this, ad));
            }
            iconView.setOnClickListener(clickListener);
            cardView.addView(iconView, LayoutFactory.createFrameLayoutParams(-1, -1.0F));
            impressedViews.put("icon", iconView);
        }

        int bannerHeight = ad.getBannerHeight();
        int baseHeight = 50;

        // The float division keeps the fraction: a height of 100 gives scale 1, verticalMargin 12,
        // horizontalMargin 12, and a title of 16 and brand of 20 times density.
        float scale = (bannerHeight - baseHeight) / (float) baseHeight;

        int verticalMargin = (int) (scale * 6.0F + 6.0F);
        int horizontalMargin = (int) (8.0F + scale * 4.0F);
        int titleTextSize = (int) ((scale * 2.0F + 14.0F) * AdUtils.density);

        ConstraintLayout constraintLayout = new ConstraintLayout(context);
        constraintLayout.setId(View.generateViewId());
        // Its margins, horizontalMargin and 24 - horizontalMargin, total 24, matching the 24 taken
        // off maxTextWidth.
        container.addView(constraintLayout, LayoutFactory.createConstraintLayoutParamsWithMargins(0, 0, horizontalMargin, 0, 24 - horizontalMargin, 0));

        brandView = new TextView(context);
        brandView.setId(View.generateViewId());
        brandView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        // The brand grows 4 per scale step against 2 for the title, so it starts larger at any
        // positive banner height.
        brandView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ((scale * 4.0F + 16.0F) * AdUtils.density));
        brandView.setTextColor(0xff222222);
        brandView.setSingleLine();
        brandView.setText(ad.getBrand());
        brandView.setOnClickListener(clickListener);
        constraintLayout.addView(brandView, LayoutFactory.createConstraintLayoutParamsWithMargins(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, verticalMargin, 0, 0));
        // Empty texts are hidden and left out of impressedViews, so no tag is ever reported for
        // them.
        if (TextUtils.isEmpty(ad.getBrand())) {
            brandView.setVisibility(View.GONE);
        } else {
            impressedViews.put("brand", brandView);
        }

        titleView = new TextView(context);
        titleView.setId(View.generateViewId());
        titleView.setTypeface(Typeface.DEFAULT);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        titleView.setTextColor(0xff222222);
        // The title may wrap over several lines and is tagged "title"; only the brand is
        // single-line.
        titleView.setText(ad.getTitle());
        titleView.setOnClickListener(clickListener);
        constraintLayout.addView(titleView, LayoutFactory.createConstraintLayoutParamsWithMargins(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, verticalMargin));
        if (TextUtils.isEmpty(ad.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            impressedViews.put("title", titleView);
        }

        // Text height is the banner height less both vertical margins, e.g. 50 - 12 = 38 before
        // dpToPx.
        int maxTextHeight = AdUtils.dpToPx(ad.getBannerHeight() - 2 * verticalMargin);
        // Banner width minus the image width when there is an image (banner height times the ad's
        // width/height) minus the 24 of margins. A 320x50 banner with a 1:1 image gives
        // 320 - 50 - 24 = 246 before dpToPx.
        int maxTextWidth = AdUtils.dpToPx(ad.getBannerWidth() - (TextUtils.isEmpty(ad.getImageUrl()) ? 0.0F : ad.getBannerHeight() * ad.getWidth() / (float) ad.getHeight()) - 24.0F);

        // Shrink the texts until the brand fits on one line and the title fits the remaining height
        while (true) {
            // An empty brand keeps height and line count 0, leaving the title all of
            // maxTextHeight.
            int brandHeight = 0, brandLines = 0;

            if (!TextUtils.isEmpty(ad.getBrand())) {
                TextPaint paint = brandView.getPaint();
                StaticLayout layout = new StaticLayout(brandView.getTransformationMethod().getTransformation(ad.getBrand(), brandView), paint, maxTextWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                brandHeight = layout.getHeight();
                brandLines = layout.getLineCount();
            }

            // A wrapping brand shrinks by 1px per pass. The title follows only while it is larger,
            // so it stays no larger than the brand.
            if (brandLines > 1) {
                brandView.setTextSize(TypedValue.COMPLEX_UNIT_PX, brandView.getTextSize() - 1);
                if (titleView.getTextSize() > brandView.getTextSize()) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() - 1);
                }

                continue;
            }

            if (!TextUtils.isEmpty(ad.getTitle())) {
                // Height the title may take below the brand.
                int availableHeight = maxTextHeight - brandHeight;

                TextPaint paint2 = titleView.getPaint();
                // The title is measured without the view's transformation method, unlike the
                // brand.
                StaticLayout layout2 = new StaticLayout(ad.getTitle(), paint2, maxTextWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                int titleHeight = layout2.getHeight();

                // Too tall: shrink the title by 1px and measure again. If it is still too tall,
                // the brand shrinks too, freeing height before the next pass.
                if (titleHeight > availableHeight) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() - 1);
                    TextPaint paint1 = titleView.getPaint();
                    StaticLayout layout1 = new StaticLayout(ad.getTitle(), paint1, maxTextWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                    titleHeight = layout1.getHeight();

                    if (titleHeight > availableHeight) {
                        brandView.setTextSize(TypedValue.COMPLEX_UNIT_PX, brandView.getTextSize() - 1);
                    }
                    continue;
                }
            }

            // Reached only when the brand fits on one line and any title fits availableHeight.
            break;
        }

        // AdOptionView sits in the outer container, tagged "ad_option".
        adOptionView = new AdOptionView(context, ad);
        container.addView(adOptionView, LayoutFactory.createConstraintLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        impressedViews.put("ad_option", adOptionView);

        // getLayoutParams only holds ConstraintLayout params after addView, so constraints are
        // wired once every view is added.
        ConstraintLayout.LayoutParams cLP1 = (ConstraintLayout.LayoutParams) cardView.getLayoutParams();
        cLP1.topToTop = 0;
        cLP1.bottomToBottom = 0;
        cLP1.leftToLeft = 0;
        // An ad of 1 by 1 gives "1:1", so a 50-high card is 50 wide.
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
        // Brand and title form a vertical chain with the default spread style, unlike the classic
        // layout's spread-inside.
        cLP3.bottomToTop = titleView.getId();
        cLP3.leftToLeft = 0;
        brandView.setLayoutParams(cLP3);

        ConstraintLayout.LayoutParams constraintLayoutParams6 = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        constraintLayoutParams6.topToBottom = brandView.getId();
        constraintLayoutParams6.bottomToBottom = 0;
        constraintLayoutParams6.leftToLeft = 0;
        titleView.setLayoutParams(constraintLayoutParams6);

        ConstraintLayout.LayoutParams cLP7 = (ConstraintLayout.LayoutParams) adOptionView.getLayoutParams();
        // Pins AdOptionView to the top-right corner.
        cLP7.topToTop = 0;
        cLP7.rightToRight = 0;
        adOptionView.setLayoutParams(cLP7);
    }
}
