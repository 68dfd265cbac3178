/*
 * Stand-in for the messenger core's LoadingCell: a list row with a centred progress circle.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RadialProgressView;

public class LoadingCell extends FrameLayout {

    private final RadialProgressView progressBar;

    public LoadingCell(Context context) {
        super(context);
        progressBar = new RadialProgressView(context);
        addView(progressBar, LayoutHelper.createFrame(-2, -2, Gravity.CENTER));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(54), MeasureSpec.EXACTLY));
    }
}
