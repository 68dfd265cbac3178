/*
 * Stand-in for the messenger core's LocaleController: strings come from the app's resources.
 */
package org.telegram.messenger;

public class LocaleController {

    public static String getString(int resId) {
        return ApplicationLoader.applicationContext.getString(resId);
    }

    public static String getString(String key, int resId) {
        return getString(resId);
    }
}
