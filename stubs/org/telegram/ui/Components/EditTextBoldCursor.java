/*
 * Stand-in for the messenger core's EditTextBoldCursor: an EditText whose cursor takes the given
 * colour, height and width.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

public class EditTextBoldCursor extends android.widget.EditText {

    private final GradientDrawable cursor = new GradientDrawable();
    private int cursorSize;
    private float cursorWidth = 2;

    public EditTextBoldCursor(Context context) {
        super(context);
    }

    public void setCursorColor(int color) {
        cursor.setColor(color);
        updateCursor();
    }

    /** The cursor's height in px. */
    public void setCursorSize(int value) {
        cursorSize = value;
        updateCursor();
    }

    /** The cursor's width in dp. */
    public void setCursorWidth(float width) {
        cursorWidth = width;
        updateCursor();
    }

    private void updateCursor() {
        cursor.setSize(org.telegram.messenger.AndroidUtilities.dp(cursorWidth), cursorSize > 0 ? cursorSize : -1);
        setTextCursorDrawable(cursor);
    }
}
