/*
 * Stand-in for the messenger core's SizeNotifierFrameLayout: a frame that knows the keyboard's
 * height (none under a test's window) and tells when its height changed.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

public class SizeNotifierFrameLayout extends FrameLayout {

    private final Rect rect = new Rect();
    private int bottomClip;

    public SizeNotifierFrameLayout(Context context) {
        super(context);
    }

    /** The part of the frame the keyboard covers. */
    public int getKeyboardHeight() {
        getWindowVisibleDisplayFrame(rect);
        int height = getRootView().getHeight() - rect.bottom;
        return Math.max(0, height);
    }

    public int m0() {
        return getKeyboardHeight();
    }

    public void setBottomClip(int value) {
        bottomClip = value;
    }

    /** The frame's height or the keyboard changed (nothing listens here). */
    public void notifyHeightChanged() {
    }

    public void n0() {
        notifyHeightChanged();
    }
}
