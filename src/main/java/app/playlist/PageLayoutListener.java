/*
 * Runs after a layout pass: sets the front page's vertical translation back to zero, then, when
 * the floating-button container exists, asks that container's tree observer to remove this
 * listener.
 */
package app.playlist;

import android.view.ViewTreeObserver;

class PageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PlaylistPageView page;

    PageLayoutListener(PlaylistPageView page) {
        this.page = page;
    }

    @Override
    public void onGlobalLayout() {
        page.fragment.pages[0].setTranslationY(0);
        if (page.fragment.pages[0].newButtonLayout != null) {
            page.fragment.pages[0].newButtonLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
