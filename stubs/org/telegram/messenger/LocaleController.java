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

    public static boolean isRTL = false;

    private static volatile LocaleController Instance;

    public static LocaleController getInstance() {
        LocaleController localInstance = Instance;
        if (localInstance == null) {
            synchronized (LocaleController.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new LocaleController();
                }
            }
        }
        return localInstance;
    }

    public static String formatString(String key, int resId, Object... args) {
        return ApplicationLoader.applicationContext.getString(resId, args);
    }

    /** The language code of the app's current locale, e.g. "en". */
    public String getLanguage() {
        return ApplicationLoader.applicationContext.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
