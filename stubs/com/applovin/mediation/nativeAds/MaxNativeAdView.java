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

    public TextView getTitleTextView() {
        return find(binder.titleTextViewId);
    }

    public TextView getBodyTextView() {
        return find(binder.bodyTextViewId);
    }

    public TextView getCallToActionButton() {
        return find(binder.callToActionButtonId);
    }

    private TextView find(int id) {
        View v = id != 0 ? findViewById(id) : null;
        return v instanceof TextView ? (TextView) v : null;
    }

    void render(String title, String callToAction) {
        if (getTitleTextView() != null) getTitleTextView().setText(title);
        if (getCallToActionButton() != null) getCallToActionButton().setText(callToAction);
    }
}
