/*
 * Lower-cases with English locale rules and turns null into an empty string.
 */
package app.util2;

import java.util.Locale;

public abstract class StringUtils {

    public static String toLower(String s) {
        if (s != null) {
            return s.toLowerCase(Locale.ENGLISH);
        }
        return "";
    }

}
