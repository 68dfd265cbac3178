/*
 * Stand-in for the messenger core's GroupCallActivity (the voice/video chat screen): only its
 * landscape flag, which the call's effect controls read while measuring.
 */
package org.telegram.ui;

public class GroupCallActivity {

    public static boolean isLandscapeMode;
}
