/*
 * Stand-in for the messenger core's SharedConfig, as far as the app reads it: the hash of the app
 * passcode (empty while no passcode is set).
 */
package org.telegram.messenger;

public class SharedConfig {

    public static String passcodeHash = "";
}
