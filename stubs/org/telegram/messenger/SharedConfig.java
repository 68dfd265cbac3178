/*
 * Stand-in for the messenger core's SharedConfig, as far as the app reads it: the hash of the app
 * passcode (empty while no passcode is set).
 */
package org.telegram.messenger;

public class SharedConfig {

    public static String passcodeHash = "";

    /** The passcode types; the app also uses the PIN value as the index of the dialog cells' larger text style. */
    public static final int PASSCODE_TYPE_PIN = 0;
    public static final int PASSCODE_TYPE_PASSWORD = 1;

    /** Whether the dialog list shows three lines per row (off: two). */
    public static boolean useThreeLinesLayout;
}
