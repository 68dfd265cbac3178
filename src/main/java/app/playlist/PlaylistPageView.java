/*
 * The concrete page view that PlaylistFragment stores in pages. While a settle animation runs,
 * every horizontal move of the front page updates the tab indicator with progress
 * |translation|/width. After a configuration change, the front page registers a PageLayoutListener
 * to reset its vertical translation.
 */
package app.playlist;

import android.content.Context;
import android.content.res.Configuration;

class PlaylistPageView extends PlaylistFragment.PlaylistPage {
    final PlaylistFragment fragment;

    PlaylistPageView(PlaylistFragment fragment, Context context) {
        fragment.super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (fragment.pages[0] == this && fragment.pages[0].newButtonLayout != null) {
            fragment.pages[0].getViewTreeObserver().addOnGlobalLayoutListener(new PageLayoutListener(this));
        }
    }

    @Override
    public void setTranslationX(float value) {
        super.setTranslationX(value);
        // For example, width 1080 and translation -540 give progress 0.5 toward pages[1]'s tab.
        if (fragment.swiping && fragment.pages[0] == this) {
            float scrollProgress = Math.abs(fragment.pages[0].getTranslationX()) / fragment.pages[0].getMeasuredWidth();
            fragment.tabStrip.selectTabWithId(fragment.pages[1].tabId, scrollProgress);
        }
    }
}
