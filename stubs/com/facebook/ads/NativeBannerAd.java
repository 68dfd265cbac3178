/* Stand-in for Meta Audience Network (an ad service, not rebuilt): a blank native banner; the view registered for it
 * logs its impression once attached and reports a tap as a click. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class NativeBannerAd extends NativeAdBase {
    private boolean impressed;

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, ImageView iconView) {
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(this);
        });
        // a posted runnable runs once the view is attached
        view.post(() -> {
            if (!impressed && listener != null) {
                impressed = true;
                listener.onLoggingImpression(this);
            }
        });
    }
}
