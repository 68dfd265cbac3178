/*
 * Lays out its children inside the largest box of the set width-to-height ratio that fits the
 * offered size, by shrinking one side. setAspectRatio stores the ratio and asks for a new layout,
 * and onMeasure applies it.
 */
package org.tornetia.TornetiaUi.LiveStream.Broadcaster;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that keeps the width-to-height ratio it is given (0 is none), inside the space offered.
 */
public class AspectFrameLayout extends FrameLayout {

    private double aspectRatio;

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(double ratio) {
        // Negative ratios are ignored, and an unchanged ratio skips the relayout.
        if (ratio >= 0 && ratio != aspectRatio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With a zero ratio or a zero-size side, the offered specs pass through unchanged.
        if (aspectRatio > 0 && width > 0 && height > 0) {
            // With ratio 1.5 and 1000x600 offered, 1000 > 900, so the width becomes 900; with
            // 600x1000 offered, the height becomes 400.
            if (width > height * aspectRatio) {
                width = (int) (height * aspectRatio);
            } else {
                height = (int) (width / aspectRatio);
            }
            // Exact specs make the children measure to the shrunk box.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
