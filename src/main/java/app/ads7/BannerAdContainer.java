/*
 * Hosts the banner AdView of an AdItem in the dialogs screen. It stretches to full width and
 * collapses to zero height while the fragment's panel is showing.
 */
package app.ads7;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;

import org.telegram.ui.DialogsActivity;

public class BannerAdContainer extends FrameLayout {
    private DialogsActivity fragment;

    public BannerAdContainer(DialogsActivity fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void setDialog(AdItem banner) {
        // Requires layout params to exist already; the view must have been given params by its
        // parent before this is called.
        ViewGroup.LayoutParams p = getLayoutParams();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;

        if (fragment != null && fragment.panel != null && fragment.panel.isShowing()) {
            p.height = 0;
        } else {
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        setLayoutParams(p);

        AdView newAdView = banner.getBannerView();
        // removeAllViews clears the container itself; the separate detach below is still needed
        // because the banner may sit in another container.
        AdBannerLoader.removeOtherAdViews(this, newAdView);

        removeAllViews();

        // A View can have only one parent, and addView throws IllegalStateException if the banner
        // is still attached elsewhere.
        if (newAdView.getParent() instanceof ViewGroup) {
            ((ViewGroup) newAdView.getParent()).removeView(newAdView);
        }
        addView(newAdView);
    }
}
