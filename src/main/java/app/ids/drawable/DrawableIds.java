/*
 * Holds one integer resource id as a constant, set when the class loads.
 */
package app.ids.drawable;

public abstract class DrawableIds {

    public static final int itemId;

    static {
        itemId = 2131362146;
    }
}
