/*
 * Stand-in for the messenger core's EditTextBoldCursor: an EditText whose cursor takes the given
 * colour, height and width, and an underline in the normal or focused colour (setLineColors).
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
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

    private Paint linePaint;
    private int lineColor;
    private int activeLineColor;

    /** The underline's colours: normal, focused and error (the stand-in shows no error state). */
    public void setLineColors(int color, int active, int error) {
        lineColor = color;
        activeLineColor = active;
        linePaint = new Paint();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (linePaint != null) {
            linePaint.setColor(isFocused() ? activeLineColor : lineColor);
            int bottom = getScrollY() + getHeight();
            int height = org.telegram.messenger.AndroidUtilities.dp(isFocused() ? 2 : 1);
            canvas.drawRect(getScrollX(), bottom - height, getScrollX() + getWidth(), bottom, linePaint);
        }
    }
}
