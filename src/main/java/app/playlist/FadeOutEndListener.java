/*
 * At the end of the fade-out started by ViewFadeInListener, restores the view's alpha to 1, makes
 * the layout manager stop ignoring it, and removes it from the list.
 */
package app.playlist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.recyclerview.widget.RecyclerView;

class FadeOutEndListener extends AnimatorListenerAdapter {
    final ViewFadeInListener outer;
    final RecyclerView.LayoutManager layoutManager;

    FadeOutEndListener(ViewFadeInListener viewFadeInListener, RecyclerView.LayoutManager layoutManager) {
        outer = viewFadeInListener;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        outer.view.setAlpha(1f);
        layoutManager.stopIgnoringView(outer.view);
        outer.recyclerView.removeView(outer.view);
    }
}
