/*
 * Stand-in for the AppMetrica SDK's SystemPropertiesHelper: reads an Android system property.
 */
package io.appmetrica.analytics.coreutils.internal.system;

public class SystemPropertiesHelper {

    /**
     * The property's value, or "" when it is not set or cannot be read.
     */
    public static String readSystemProperty(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : (String) value;
        } catch (Throwable e) {
            return "";
        }
    }
}
