/*
 * Stand-in for the messenger core's ActionBarLayout: the container of the fragment stack. It shows
 * the last fragment's action bar above its view, pushes presented fragments and pops finished ones.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.telegram.messenger.AndroidUtilities;

import java.util.ArrayList;

/**
 * Keeps the screen stack and shows only its last screen, rebuilding a fresh vertical container
 * with the action bar over the screen's view each time. Presenting a screen pauses the previous
 * top one, and removing the top screen resumes the one now on top. Unlike the messenger core's
 * layout, which animates screens in and out, every change here happens at once, so each pair of
 * transition start and end callbacks fires back to back.
 */
public class ActionBarLayout extends FrameLayout {

    public final ArrayList<BaseFragment> fragmentsStack;

    public ActionBarLayout(Context context, ArrayList<BaseFragment> stack) {
        super(context);
        fragmentsStack = stack;
    }

    /** Screens change at once here, with no animation running between them. */
    public boolean isTransitionInProgress() {
        return false;
    }

    public boolean presentFragment(BaseFragment fragment) {
        fragment.parentLayout = this;
        if (!fragment.onFragmentCreate()) {
            return false;
        }
        BaseFragment previous = getLastFragment();
        if (previous != null) {
            previous.onPause();
        }
        fragmentsStack.add(fragment);
        showFragment(fragment);
        return true;
    }

    public boolean presentFragment(BaseFragment fragment, boolean removeLast) {
        BaseFragment previous = getLastFragment();
        if (!presentFragment(fragment)) {
            return false;
        }
        if (removeLast && previous != null) {
            fragmentsStack.remove(previous);
            previous.onFragmentDestroy();
        }
        return true;
    }

    public void removeFragment(BaseFragment fragment) {
        boolean wasLast = fragment == getLastFragment();
        if (!fragmentsStack.remove(fragment)) {
            return;
        }
        // the shown screen closing goes backward, as back does
        if (wasLast) {
            fragment.onTransitionAnimationStart(false, true);
            fragment.onTransitionAnimationEnd(false, true);
        }
        fragment.onPause();
        fragment.onFragmentDestroy();
        if (wasLast && !fragmentsStack.isEmpty()) {
            showFragment(getLastFragment());
        }
    }

    public BaseFragment getLastFragment() {
        return fragmentsStack.isEmpty() ? null : fragmentsStack.get(fragmentsStack.size() - 1);
    }

    public void rebuildAllFragmentViews() {
        for (BaseFragment fragment : fragmentsStack) {
            fragment.parentLayout = this;
            fragment.fragmentView = null;
            fragment.actionBar = null;
        }
        if (!fragmentsStack.isEmpty()) {
            showFragment(getLastFragment());
        }
    }

    /** Flag 1 rebuilds the last screen too; the stand-in rebuilds every screen's views. */
    public void rebuildFragments(int flags) {
        rebuildAllFragmentViews();
    }

    public void K(int flags) {
        rebuildFragments(flags);
    }

    private Paint headerShadowPaint;

    /** The soft shadow under a header that ends at y. */
    public void drawHeaderShadow(Canvas canvas, int y) {
        if (headerShadowPaint == null) {
            headerShadowPaint = new Paint();
            headerShadowPaint.setShader(new LinearGradient(0, 0, 0, AndroidUtilities.dp(3), 0x20000000, 0, Shader.TileMode.CLAMP));
        }
        canvas.save();
        canvas.translate(0, y);
        canvas.drawRect(0, 0, canvas.getWidth(), AndroidUtilities.dp(3), headerShadowPaint);
        canvas.restore();
    }

    public void G(Canvas canvas, int y) {
        drawHeaderShadow(canvas, y);
    }

    /** Returns false when nothing is left to go back to. */
    public boolean onBackPressed() {
        BaseFragment last = getLastFragment();
        if (last == null || fragmentsStack.size() == 1) {
            return false;
        }
        if (last.onBackPressed(true)) {
            last.finishFragment();
        }
        return true;
    }

    private void showFragment(BaseFragment fragment) {
        Context context = getContext();
        if (fragment.actionBar == null) {
            fragment.actionBar = fragment.createActionBar(context);
        }
        View view = fragment.fragmentView;
        if (view == null) {
            view = fragment.createView(context);
            fragment.fragmentView = view;
        }
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // the bar goes above the screen's view unless the screen keeps it (setAddToContainer(false))
        if (fragment.actionBar.shouldAddToContainer()) {
            detach(fragment.actionBar);
            container.addView(fragment.actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (view != null) {
            detach(view);
            container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        removeAllViews();
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fragment.onTransitionAnimationStart(true, false);
        fragment.onResume();
        fragment.onTransitionAnimationEnd(true, false);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
