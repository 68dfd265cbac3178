/*
 * Stand-in for the messenger core's BaseCell: a list row that lays out and draws its own content,
 * and its helper that places a drawable at a point at its own size.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

public abstract class BaseCell extends ViewGroup {

    public BaseCell(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public static void setDrawableBounds(Drawable drawable, int x, int y) {
        setDrawableBounds(drawable, x, y, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public static void setDrawableBounds(Drawable drawable, int x, int y, int w, int h) {
        if (drawable != null) {
            drawable.setBounds(x, y, x + w, y + h);
        }
    }

    public static void B(Drawable drawable, int x, int y) {
        setDrawableBounds(drawable, x, y);
    }
}
