/*
 * Stand-in for the messenger core's BuildVars: build switches the app's code reads.
 */
package org.telegram.messenger;

public class BuildVars {
    public static boolean LOGS_ENABLED = true;
}
