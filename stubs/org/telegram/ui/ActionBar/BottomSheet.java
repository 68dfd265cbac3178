/*
 * Stand-in for the messenger core's BottomSheet: a dialog that shows its custom view at the bottom
 * of the screen, in the colours of the given theme.
 */
package org.telegram.ui.ActionBar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class BottomSheet extends Dialog {

    protected final Theme.ResourcesProvider resourcesProvider;
    private View customView;
    /** The sheet's own layout, when a subclass builds one instead of a custom view. */
    protected ViewGroup containerView;
    protected int backgroundPaddingLeft;
    protected int backgroundPaddingTop;
    protected boolean isFullscreen;
    private boolean dismissed;

    public BottomSheet(Context context, boolean needFocus, Theme.ResourcesProvider resourcesProvider) {
        super(context);
        this.resourcesProvider = resourcesProvider;
    }

    public BottomSheet(Context context, boolean needFocus) {
        this(context, needFocus, null);
    }

    protected boolean canDismissWithSwipe() {
        return true;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    @Override
    public void dismiss() {
        dismissed = true;
        dismissInternal();
    }

    /** Closes the window (the core animates the sheet away first). */
    public void dismissInternal() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getThemedColor(Theme.key_windowBackgroundWhite)));
        window.setGravity(Gravity.BOTTOM);
        if (customView != null) {
            setContentView(customView);
        } else if (containerView != null) {
            setContentView(containerView);
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setCustomView(View view) {
        customView = view;
    }

    /** The navigation bar takes the sheet's colour in the core; the window does here. */
    public void fixNavigationBar() {
    }

    protected int getThemedColor(int key) {
        return Theme.getColor(key, resourcesProvider);
    }
}
