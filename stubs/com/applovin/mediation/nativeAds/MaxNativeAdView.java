/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt): the view that shows a native ad in the binder's layout; a rendered blank ad fills its title and button. */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        if (binder.mainView.getParent() instanceof ViewGroup) ((ViewGroup) binder.mainView.getParent()).removeView(binder.mainView);
        addView(binder.mainView);
    }

    public View getMainView() {
        return binder.mainView;
    }

    void render(String title, String callToAction) {
        View t = binder.titleTextViewId != 0 ? findViewById(binder.titleTextViewId) : null;
        if (t instanceof TextView) ((TextView) t).setText(title);
        View c = binder.callToActionButtonId != 0 ? findViewById(binder.callToActionButtonId) : null;
        if (c instanceof TextView) ((TextView) c).setText(callToAction);
    }
}
