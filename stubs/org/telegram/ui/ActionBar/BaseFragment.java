/*
 * Stand-in for the messenger core's BaseFragment: one screen of the fragment stack that
 * ActionBarLayout presents inside the launcher activity, with its own ActionBar.
 */
package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class BaseFragment {

    protected View fragmentView;
    protected ActionBar actionBar;
    protected ActionBarLayout parentLayout;
    protected Bundle arguments;
    protected int currentAccount;
    protected boolean isFinished;

    public BaseFragment() {
    }

    public BaseFragment(Bundle args) {
        arguments = args;
    }

    public boolean onFragmentCreate() {
        return true;
    }

    public void onFragmentDestroy() {
        isFinished = true;
    }

    public View createView(Context context) {
        return null;
    }

    public View getFragmentView() {
        return fragmentView;
    }

    public ActionBar getActionBar() {
        return actionBar;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public int getCurrentAccount() {
        return currentAccount;
    }

    public ActionBarLayout getParentLayout() {
        return parentLayout;
    }

    public Activity getParentActivity() {
        return parentLayout != null ? (Activity) parentLayout.getContext() : null;
    }

    public Context getContext() {
        return getParentActivity();
    }

    protected ActionBar createActionBar(Context context) {
        return new ActionBar(context);
    }

    public boolean presentFragment(BaseFragment fragment) {
        return parentLayout != null && parentLayout.presentFragment(fragment);
    }

    public void finishFragment() {
        if (parentLayout != null) {
            parentLayout.removeFragment(this);
        }
    }

    public void removeSelfFromStack() {
        finishFragment();
    }

    public boolean onBackPressed() {
        return true;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public boolean isFinishing() {
        return isFinished;
    }
}
