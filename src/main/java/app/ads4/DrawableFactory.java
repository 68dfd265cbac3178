/*
 * Builds simple shape backgrounds in code: a rounded rectangle wrapped in a ripple, and a
 * fixed-colour circle. Radii and sizes are used directly as pixels, so callers convert dp first.
 */
package app.ads4;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.StateSet;

import android.graphics.drawable.RippleDrawable;

public abstract class DrawableFactory {
    /**
     * rad sets all four corners, since the array holds an x and y radius for each. The ripple's
     * content is the fixed-colour shape and its mask is the shape painted with color; the ripple
     * uses color in every state, because the only state set is the wildcard.
     */
    public static Drawable createRoundRectDrawable(int rad, int color) {
        ShapeDrawable pressedDrawable = new ShapeDrawable(new RoundRectShape(new float[]{rad, rad, rad, rad, rad, rad, rad, rad}, null, null));
        pressedDrawable.getPaint().setColor(-13793289);

        ShapeDrawable disabledDrawable = new ShapeDrawable(new RoundRectShape(new float[]{rad, rad, rad, rad, rad, rad, rad, rad}, null, null));
        disabledDrawable.getPaint().setColor(color);

        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        StateSet.WILD_CARD
                },
                new int[] {
                        color
                }
        );
        return new RippleDrawable(colorStateList, pressedDrawable, disabledDrawable);
    }
    /**
     * Setting the intrinsic size to size pixels lets wrap_content views take that size.
     */
    public static ShapeDrawable createOvalDrawable(int size) {
        Shape shape = new OvalShape();
        shape.resize(size, size);
        ShapeDrawable oval = new ShapeDrawable(shape);
        oval.setIntrinsicWidth(size);
        oval.setIntrinsicHeight(size);
        oval.getPaint().setColor(-8156010);
        return oval;
    }
}
