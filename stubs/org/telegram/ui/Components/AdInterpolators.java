/*
 * Stand-in for the messenger core's interpolator holder (the app's code names it AdInterpolators):
 * DEFAULT is the core's standard ease.
 */
package org.telegram.ui.Components;

public class AdInterpolators {

    public static final CubicBezierInterpolator DEFAULT = CubicBezierInterpolator.DEFAULT;
}
