/*
 * Builds a small rounded "Ad" label and keeps the Ad2 it marks; the FrameLayout wraps a single
 * TextView sized to its text.
 */
package ads.option;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evlazo.ads.model.Ad2;

import app.ads4.AdUtils;

/**
 * The badge that marks an EvlaZo ad as an ad, in a corner of every ad view.
 */
public class AdOptionView extends FrameLayout {
    public final Ad2 ad;

    public AdOptionView(Context context, Ad2 ad) {
        super(context);
        this.ad = ad;
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        // Padding is 6dp left and right and 2dp top and bottom, converted to pixels by
        // AdUtils.dpToPx, like the 4dp corner radius below.
        label.setPadding(AdUtils.dpToPx(6), AdUtils.dpToPx(2), AdUtils.dpToPx(6), AdUtils.dpToPx(2));
        GradientDrawable background = new GradientDrawable();
        // ARGB with alpha 0x99 (153 of 255, about 60%) over black, so the ad behind the badge
        // still shows through.
        background.setColor(0x99000000);
        background.setCornerRadius(AdUtils.dpToPx(4));
        label.setBackground(background);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
