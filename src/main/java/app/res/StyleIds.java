/*
 * Holds one fixed integer constant, named as a dialog style id.
 */
package app.res;

public abstract class StyleIds {
    public static final int dialogStyle = 2132017972;
}
