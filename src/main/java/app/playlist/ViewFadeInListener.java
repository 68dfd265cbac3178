/*
 * Runs once, just before the next draw of the list, to fade rows in and, when given a detached
 * view, show that view fading out over the list. Rows at adapter position position - 1 or later
 * start invisible and fade to full alpha over 200 ms. Each row's delay is proportional to its top
 * within the list height. The extra view is added to the list and ignored by the layout manager,
 * and FadeOutEndListener undoes both when its fade ends.
 */
package app.playlist;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.ui.Components.mG;

class ViewFadeInListener implements ViewTreeObserver.OnPreDrawListener {
    final MessageListFragment fragment;
    final int position;
    final View view;
    final mG recyclerView;

    ViewFadeInListener(MessageListFragment fragment, mG recyclerView, int i, View view) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.position = i;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself first so the animation is set up for a single pre-draw pass
        // only.
        recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
        int count = recyclerView.getChildCount();
        AnimatorSet animatorSet = new AnimatorSet();
        for (int a = 0; a < count; a++) {
            View child = recyclerView.getChildAt(a);
            if (recyclerView.getChildAdapterPosition(child) >= position - 1) {
                child.setAlpha(0.0f);
                // delay grows with the child's distance from the top of the list
                int s = Math.min(recyclerView.getMeasuredHeight(), Math.max(0, child.getTop()));
                // For example, a list height of 1000 and a top of 500 give 50 ms. A negative top
                // gives 0 ms, and a top past the bottom gives 100 ms.
                int delay = (int) ((s / (float) recyclerView.getMeasuredHeight()) * 100);
                ObjectAnimator a2 = ObjectAnimator.ofFloat(child, View.ALPHA, new float[]{0.0f, 1.0f});
                a2.setStartDelay(delay);
                a2.setDuration(200);
                animatorSet.playTogether(a2);
            }
            // After the first addView the view has a parent, so later iterations skip this block.
            // With no children it never runs.
            if (view != null && view.getParent() == null) {
                recyclerView.addView(view);
                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.ignoreView(view);
                    Animator animator = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{view.getAlpha(), 0.0f});
                    animator.addListener(new FadeOutEndListener(this, layoutManager));
                    animator.start();
                }
            }
        }
        animatorSet.start();
        // Returning true lets the current frame draw.
        return true;
    }
}
