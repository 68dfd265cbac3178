/*
 * Stand-in for the messenger core's BaseFragment: one screen of the fragment stack that
 * ActionBarLayout presents inside the launcher activity, with its own ActionBar.
 */
package org.telegram.ui.ActionBar;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;

import java.util.ArrayList;

public abstract class BaseFragment {

    protected View fragmentView;
    public ActionBar actionBar;
    protected ActionBarLayout parentLayout;
    protected Bundle arguments;
    public int currentAccount = UserConfig.selectedAccount;
    /** This screen's id, that its requests' answers come back with. */
    public int classGuid = org.telegram.tgnet.ConnectionsManager.generateClassGuid();
    protected Dialog visibleDialog;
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
        if (visibleDialog != null && visibleDialog.isShowing()) {
            try {
                visibleDialog.dismiss();
            } catch (Exception e) {
                // its window is gone already, e.g. with an activity that has finished
            }
        }
        visibleDialog = null;
    }

    public View createView(Context context) {
        return null;
    }

    /**
     * The view of a core screen that is not rebuilt here: the action bar with the title and a back
     * button that closes the screen, over one centred line of text.
     */
    protected View createTextScreen(Context context, String title, CharSequence text, int textColorKey) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(title);
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Theme.getColor(textColorKey));
        textView.setGravity(Gravity.CENTER);
        frameLayout.addView(textView);
        fragmentView = frameLayout;
        return fragmentView;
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
        ActionBar actionBar = new ActionBar(context);
        actionBar.setBackgroundColor(Theme.getColor(Theme.key_actionBarDefault));
        actionBar.setItemsColor(Theme.getColor(Theme.key_actionBarDefaultIcon), false);
        actionBar.setItemsBackgroundColor(Theme.getColor(Theme.key_actionBarDefaultSelector), false);
        return actionBar;
    }

    public int getClassGuid() {
        return classGuid;
    }

    public org.telegram.messenger.NotificationCenter getNotificationCenter() {
        return org.telegram.messenger.NotificationCenter.getInstance(currentAccount);
    }

    private boolean draggingDisabled;

    /** Whether a swipe may start closing the screen. */
    public boolean canBeginSlide() {
        return !draggingDisabled;
    }

    /** Turns swipe-back off while the screen has horizontally swiped content (pages). */
    public void disableDragging(boolean value) {
        draggingDisabled = value;
    }

    public MessagesController getMessagesController() {
        return MessagesController.getInstance(currentAccount);
    }

    public org.telegram.messenger.AccountInstance getAccountInstance() {
        return org.telegram.messenger.AccountInstance.getInstance(currentAccount);
    }

    public org.telegram.tgnet.ConnectionsManager getConnectionsManager() {
        return org.telegram.tgnet.ConnectionsManager.getInstance(currentAccount);
    }

    /** Opens the screen as a sheet over this one; the stand-in presents it like any screen. */
    public void showAsSheet(BaseFragment fragment) {
        presentFragment(fragment);
    }

    public void setParentActivityTitle(CharSequence title) {
        Activity activity = getParentActivity();
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    /** The dialog this screen shows; it is closed with the screen. */
    public void setVisibleDialog(Dialog dialog) {
        visibleDialog = dialog;
    }

    public Dialog getVisibleDialog() {
        return visibleDialog;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        Activity activity = getParentActivity();
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void dismissCurrentDialog() {
        if (visibleDialog != null && visibleDialog.isShowing()) {
            try {
                visibleDialog.dismiss();
            } catch (Exception e) {
                // its window is gone already, e.g. with an activity that has finished
            }
        }
        visibleDialog = null;
    }

    public ArrayList<ThemeDescription> getThemeDescriptions() {
        return new ArrayList<>();
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onTransitionAnimationStart(boolean isOpen, boolean backward) {
    }

    public void onTransitionAnimationEnd(boolean isOpen, boolean backward) {
    }

    /** A screen's own open/close animation; null lets the layout switch screens its own way. */
    public AnimatorSet onCustomTransitionAnimation(boolean isOpen, Runnable callback) {
        return null;
    }

    /** The screen's own colours; null uses the app theme. */
    protected Theme.ResourcesProvider resourceProvider;
    protected boolean hasOwnBackground;

    public Theme.ResourcesProvider getResourceProvider() {
        return resourceProvider;
    }

    /** The screen draws its own background (the layout gives it none). */
    public void setHasOwnBackground(boolean value) {
        hasOwnBackground = value;
    }

    public int getThemedColor(int key) {
        return Theme.getColor(key, resourceProvider);
    }

    /** Whether the layout draws a bar behind the navigation buttons of an edge-to-edge screen. */
    public boolean drawEdgeNavigationBar() {
        return true;
    }

    public boolean isSupportEdgeToEdge() {
        return false;
    }

    public void onInsets(int left, int top, int right, int bottom) {
    }

    public boolean presentFragment(BaseFragment fragment) {
        return parentLayout != null && parentLayout.presentFragment(fragment);
    }

    /** Opens the screen and, with removeLast, takes this one off the stack. */
    public boolean presentFragment(BaseFragment fragment, boolean removeLast) {
        return parentLayout != null && parentLayout.presentFragment(fragment, removeLast);
    }

    /** As presentFragment(fragment, removeLast); the stand-in opens screens without animation anyway. */
    public boolean presentFragment(BaseFragment fragment, boolean removeLast, boolean forceWithoutAnimation) {
        return presentFragment(fragment, removeLast);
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

    /** The form screens override; invoked is true when the back action really happens. */
    public boolean onBackPressed(boolean invoked) {
        return onBackPressed();
    }

    /** Shows the dialog as this screen's dialog (closed with the screen). */
    public Dialog showDialog(Dialog dialog) {
        if (dialog == null || getParentActivity() == null) {
            return null;
        }
        dismissCurrentDialog();
        visibleDialog = dialog;
        dialog.show();
        return dialog;
    }

    /** The answer of an activity this screen started with startActivityForResult. */
    public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
    }

    /** The answer to a permission request this screen made. */
    public void onRequestPermissionsResultFragment(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Keeps what the screen needs to come back after the activity is rebuilt. */
    public void saveSelfArgs(Bundle args) {
    }

    /** Whether the dialog shown may be closed when the screen pauses. */
    public boolean dismissDialogOnPause(Dialog dialog) {
        return true;
    }

    /** The text a search opened from this screen starts with. */
    public String getInitialSearchString() {
        return null;
    }

    /** Whether a swipe from the edge may close the screen. */
    public boolean isSwipeBackEnabled(android.view.MotionEvent event) {
        return true;
    }

    public org.telegram.messenger.MediaDataController getMediaDataController() {
        return org.telegram.messenger.MediaDataController.getInstance(currentAccount);
    }

    public org.telegram.messenger.NotificationsController getNotificationsController() {
        return org.telegram.messenger.NotificationsController.getInstance(currentAccount);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public boolean isFinishing() {
        return isFinished;
    }
}
