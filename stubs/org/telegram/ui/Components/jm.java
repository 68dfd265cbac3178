/*
 * Stand-in for the messenger core's CubicBezierInterpolator under its obfuscated name: g is the
 * DEFAULT curve.
 */
package org.telegram.ui.Components;

public class jm {

    public static final CubicBezierInterpolator g = CubicBezierInterpolator.DEFAULT;

    /** EASE_OUT_QUINT. */
    public static final CubicBezierInterpolator h = new CubicBezierInterpolator(0.23, 1, 0.32, 1);
}
