/*
 * Builds a native banner layout in code: a root ConstraintLayout at banner size holding an
 * optional image card on the left, a column of brand, title and promotional text beside it, and an
 * ad option view in the top-right corner. Spacing and text sizes scale with banner height. A
 * measuring loop then shrinks the text a pixel at a time until it fits the space beside the image.
 * Each shown text view with content, the image view and the option view are registered in
 * impressedViews under fixed keys, so the base class checks their visibility for impressions.
 * Constraints are set last because they refer to the generated ids of sibling views.
 */
package ads.ui;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import ads.option.AdOptionView;
import app.ads.AdManager;
import app.ads4.AdUtils;
import app.ads4.LayoutFactory;

import com.evlazo.ads.model.NativeAd2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class NativeAdView2 extends BaseAdView {

    public NativeAdView2(Context context, NativeAd2 ad) {
        super(context, ad);
        setBackgroundColor(Color.WHITE);

        // Horizontal spacing in dp, split between the text group's start and end margins and taken
        // off the width the text may use.
        int padding = 24;

        ConstraintLayout root = new ConstraintLayout(context);
        root.setId(View.generateViewId());
        
        FrameLayout.LayoutParams rootParams = LayoutFactory.createFrameLayoutParams(ad.getBannerWidth(),
                ad.getBannerHeight());
        addView(root, rootParams);

        cardView = new CardView(context);
        cardView.setId(View.generateViewId());
        cardView.setRadius(0);
        // With no image URL the card is GONE and ConstraintLayout collapses it, so the text column
        // starts at the left edge.
        cardView.setVisibility(TextUtils.isEmpty(ad.getImageUrl()) ? GONE : VISIBLE);
        
        // Zero size lets the constraints set later decide the card: its height comes from top and
        // bottom, and its width comes from dimensionRatio.
        ConstraintLayout.LayoutParams cardViewParams = LayoutFactory.createConstraintLayoutParams(0,
                0);
        root.addView(cardView, cardViewParams);

        if (!TextUtils.isEmpty(ad.getImageUrl())) {
            iconView = new ImageView(context);
            iconView.setId(View.generateViewId());
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // A cached bitmap is shown at once. Otherwise the download goes to a
            // CompactIconCallback built with this view and the ad, and the image stays empty
            // meanwhile.
            Bitmap bitmap = AdManager.loadBitmap(ad.getImageUrl(), ad.getImageHash());
            if (bitmap != null) {
                iconView.setImageBitmap(bitmap);
            } else {
                AdManager.downloadImageCached(ad.getImageUrl(), ad.getImageHash(),
                        new CompactIconCallback(this, ad));
            }
            iconView.setOnClickListener(clickListener);
            
            LayoutParams iconParams = LayoutFactory.createFrameLayoutParams(
                    LayoutParams.MATCH_PARENT, (float) LayoutParams.MATCH_PARENT);
            cardView.addView(iconView, iconParams);
            
            impressedViews.put("icon", iconView);
        }

        // Scale step per 50 of banner height beyond 50: height 50 gives 0, 100 gives 1.0 and 75
        // gives 0.5, since the cast comes before the division.
        float ratio = (float) (ad.getBannerHeight() - 50) / 50;

        // A banner 100 high gives ctaPadY 12 and textMarginStart 12, and one 50 high gives 6 and
        // 8. The int cast truncates, so 75 gives 9 and 10.
        int ctaPadY = (int) (ratio * 6 + 6);
        int textMarginStart = (int) (4 * ratio + 8);

        int textColor = 0xFF222222;

        // Pixel sizes grow by 2 dp per ratio step from 14 and 16 dp, so a banner 100 high uses 16
        // dp for title and promotional text and 18 dp for the bold brand.
        int primary_text = (int) ((14 + ratio * 2) * AdUtils.density);
        int secondary_text = (int) ((16 + ratio * 2) * AdUtils.density);

        ConstraintLayout textGroup = new ConstraintLayout(context);
        textGroup.setId(View.generateViewId());
        // The start margin is textMarginStart and the end margin is padding minus that, so
        // together they equal padding: 12 and 12 at height 100, 8 and 16 at height 50.
        root.addView(textGroup, LayoutFactory.createConstraintLayoutParamsWithMargins(0, 0,
                textMarginStart, 0, padding - textMarginStart, 0));

        brandView = new TextView(context);
        brandView.setId(View.generateViewId());
        brandView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        brandView.setTextSize(COMPLEX_UNIT_PX, secondary_text);
        brandView.setTextColor(textColor);
        brandView.setSingleLine();
        brandView.setText(ad.getBrand());
        brandView.setOnClickListener(clickListener);
        textGroup.addView(brandView, LayoutFactory.createConstraintLayoutParamsWithMargins(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, ctaPadY, 0, 0));
        if (TextUtils.isEmpty(ad.getBrand())) {
            brandView.setVisibility(View.GONE);
        } else {
            impressedViews.put("brand", brandView);
        }

        titleView = new TextView(context);
        titleView.setId(View.generateViewId());
        titleView.setTypeface(Typeface.DEFAULT);
        titleView.setTextSize(COMPLEX_UNIT_PX, primary_text);
        titleView.setTextColor(textColor);
        titleView.setText(ad.getTitle());
        titleView.setOnClickListener(clickListener);
        // The title takes the ctaPadY top margin only when the brand is empty and the bottom
        // margin only when the promotional text is empty, so the column keeps its outer spacing
        // whichever neighbour is missing.
        textGroup.addView(titleView, LayoutFactory.createConstraintLayoutParamsWithMargins(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0,
                TextUtils.isEmpty(ad.getBrand()) ? ctaPadY : 0, 0,
                TextUtils.isEmpty(ad.getPromotionalText()) ? ctaPadY : 0));
        if (TextUtils.isEmpty(ad.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            impressedViews.put("title", titleView);
        }

        promotionalView = new TextView(context);
        promotionalView.setId(View.generateViewId());
        promotionalView.setTypeface(Typeface.DEFAULT);
        promotionalView.setTextSize(COMPLEX_UNIT_PX, primary_text);
        promotionalView.setTextColor(0xFF2D87F7);
        promotionalView.setSingleLine();
        promotionalView.setText(ad.getPromotionalText());
        promotionalView.setOnClickListener(clickListener);
        textGroup.addView(promotionalView, LayoutFactory.createConstraintLayoutParamsWithMargins(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, ctaPadY));
        if (TextUtils.isEmpty(ad.getPromotionalText())) {
            promotionalView.setVisibility(View.GONE);
        } else {
            impressedViews.put("promotional_text", promotionalView);
        }

        // Text column height in pixels is the banner height less ctaPadY above and below: 100 - 24
        // = 76 dp for a banner 100 high.
        int availableHeight = (int) AdUtils.dpToPx(ad.getBannerHeight() - ctaPadY * 2);
        // The width left beside the image is its width scaled to banner height, minus padding. A
        // 320x100 banner with a square image leaves 320 - 100 - 24 = 196 before conversion to
        // pixels. It is not subtracted when the card is GONE.
        int availableWidth = (int) AdUtils.dpToPx((float) ad.getBannerWidth()
                - (TextUtils.isEmpty(ad.getImageUrl()) ? 0f
                        : (float) (ad.getBannerHeight() * ad.getWidth()) / ad.getHeight()) - padding);

        // shrink the texts until brand and promotional text fit in one line and the title fits the rest
        for (;;) {
            // Each pass measures at the paints' current sizes, building the brand and promotional
            // layouts from the text as each TextView transforms it for display.
            int brandHeight = 0, brandLines = 0;

            if (!TextUtils.isEmpty(ad.getBrand())) {
                StaticLayout layout = new StaticLayout(
                        brandView.getTransformationMethod().getTransformation(ad.getBrand(), brandView), brandView.getPaint(),
                        availableWidth, Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                brandHeight = layout.getHeight();
                brandLines = layout.getLineCount();
            }

            int promotionalHeight = 0, promotionalLines = 0;

            if (!TextUtils.isEmpty(ad.getPromotionalText())) {
                StaticLayout layout = new StaticLayout(
                        promotionalView.getTransformationMethod().getTransformation(ad.getPromotionalText(), promotionalView),
                        promotionalView.getPaint(), availableWidth, Alignment.ALIGN_NORMAL, 1.0f,
                        0.0f, false);
                promotionalHeight = layout.getHeight();
                promotionalLines = layout.getLineCount();
            }

            // When a text meant for one line wraps, the brand shrinks 1 px. Title and promotional
            // text shrink too while the title is still larger than the brand or the promotional
            // text wraps, and then everything is measured again.
            if (brandLines > 1 || promotionalLines > 1) {
                brandView.setTextSize(COMPLEX_UNIT_PX, brandView.getTextSize() - 1);
                if (titleView.getTextSize() > brandView.getTextSize() || promotionalLines > 1) {
                    titleView.setTextSize(COMPLEX_UNIT_PX, titleView.getTextSize() - 1);
                    promotionalView.setTextSize(COMPLEX_UNIT_PX, promotionalView.getTextSize() - 1);
                }
                continue;
            }

            if (!TextUtils.isEmpty(ad.getTitle())) {
                // The title gets the height left after the measured brand and promotional text.
                int titleHeight = availableHeight - brandHeight - promotionalHeight;

                StaticLayout layout = new StaticLayout(ad.getTitle(), titleView.getPaint(),
                        availableWidth, Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                // When the title is too tall it shrinks 1 px and is measured again. If it is still
                // too tall, brand and promotional text shrink as well to free height, and the loop
                // restarts either way; the break is reached only when nothing wraps or overflows.
                if (layout.getHeight() > titleHeight) {
                    titleView.setTextSize(COMPLEX_UNIT_PX, titleView.getTextSize() - 1);
                    layout = new StaticLayout(ad.getTitle(), titleView.getPaint(), availableWidth,
                            Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                    if (layout.getHeight() > titleHeight) {
                        brandView.setTextSize(COMPLEX_UNIT_PX, brandView.getTextSize() - 1);
                        promotionalView.setTextSize(COMPLEX_UNIT_PX, promotionalView.getTextSize() - 1);
                    }
                    continue;
                }
            }
            break;
        }

        // Registered under "ad_option" every time, unlike the texts, which are registered only
        // when they have content.
        adOptionView = new AdOptionView(context, ad);
        root.addView(adOptionView, LayoutFactory.createConstraintLayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        impressedViews.put("ad_option", adOptionView);

        // adjusting positions...
        ConstraintLayout.LayoutParams cardViewLayout = (ConstraintLayout.LayoutParams) (cardView.getLayoutParams());

        cardViewLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        cardViewLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        cardViewLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        // With zero width and height bound to top and bottom, the card width becomes banner height
        // times image width over image height, matching the width taken off availableWidth: a
        // 1200x628 image on a banner 100 high is about 191 wide.
        cardViewLayout.dimensionRatio = ad.getWidth() + ":" + ad.getHeight();
        cardView.setLayoutParams(cardViewLayout);

        ConstraintLayout.LayoutParams textLayout = (ConstraintLayout.LayoutParams) (textGroup.getLayoutParams());

        textLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        textLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        // The text group spans from the card's right edge to the parent's right, and its zero
        // width fills that gap.
        textLayout.leftToRight = cardView.getId();
        textLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        textGroup.setLayoutParams(textLayout);

        ConstraintLayout.LayoutParams primaryTextLayout = (ConstraintLayout.LayoutParams) (brandView.getLayoutParams());

        primaryTextLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        primaryTextLayout.bottomToTop = titleView.getId();
        primaryTextLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        // Brand heads a vertical chain of brand, title and promotional text inside the text group.
        // Style 1 is the spread-inside chain, so the ends hold the edges and the spare height goes
        // between the texts.
        primaryTextLayout.verticalChainStyle = 1;
        brandView.setLayoutParams(primaryTextLayout);

        ConstraintLayout.LayoutParams secondaryTextLayout = (ConstraintLayout.LayoutParams) (titleView.getLayoutParams());

        secondaryTextLayout.topToBottom = brandView.getId();
        secondaryTextLayout.bottomToTop = promotionalView.getId();
        secondaryTextLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        titleView.setLayoutParams(secondaryTextLayout);

        ConstraintLayout.LayoutParams extraTextLayout = (ConstraintLayout.LayoutParams) (promotionalView.getLayoutParams());

        // Promotional text closes the chain at the text group's bottom.
        extraTextLayout.topToBottom = titleView.getId();
        extraTextLayout.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        extraTextLayout.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        promotionalView.setLayoutParams(extraTextLayout);

        ConstraintLayout.LayoutParams optionLayout = (ConstraintLayout.LayoutParams) (adOptionView.getLayoutParams());

        // Pinned to the root's top-right corner; added after the other children, it draws over
        // them.
        optionLayout.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        optionLayout.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        adOptionView.setLayoutParams(optionLayout);

    }
}
