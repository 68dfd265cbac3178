/*
 * Stand-in for the messenger core's EmptyCell: a blank row of a given height.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;

public class EmptyCell extends FrameLayout {

    private int cellHeight;

    public EmptyCell(Context context) {
        this(context, 8);
    }

    public EmptyCell(Context context, int height) {
        super(context);
        cellHeight = height;
    }

    /** The height in pixels. */
    public void setHeight(int height) {
        if (cellHeight != height) {
            cellHeight = height;
            requestLayout();
        }
    }

    private android.widget.TextView textView;

    /** The empty-page style; the stand-in shows every style as centred text. */
    public void setEmptyStyle(int style, boolean animated) {
    }

    /** Shows a title over a help line, centred; the row grows to hold them. */
    public void setText(String title, String help) {
        if (textView == null) {
            textView = new android.widget.TextView(getContext());
            textView.setGravity(android.view.Gravity.CENTER);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        }
        textView.setText(title + "\n" + help);
        setHeight(AndroidUtilities.dp(120));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
    }
}
