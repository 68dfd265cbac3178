/*
 * Stand-in for the messenger core's loading row (Q1_2): a progress spinner at the end of a list
 * that is still loading.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class Q1_2 extends FrameLayout {

    private final ProgressBar progressBar;

    public Q1_2(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(org.telegram.messenger.AndroidUtilities.dp(32), org.telegram.messenger.AndroidUtilities.dp(32), Gravity.CENTER));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(org.telegram.messenger.AndroidUtilities.dp(54), MeasureSpec.EXACTLY));
    }
}
