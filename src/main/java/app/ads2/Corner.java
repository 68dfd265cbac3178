/*
 * The four corners of a rectangle, clockwise from top-left.
 */
package app.ads2;

public enum Corner {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_RIGHT,
    BOTTOM_LEFT;
}
