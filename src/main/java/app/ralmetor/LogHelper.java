/*
 * Any tag and text, null included, can be passed, since none of the three methods reads its
 * arguments.
 */
package app.ralmetor;

// No-op logging stubs.
public abstract class LogHelper {

    public static void logInfo(String tag, String info) {
    }

    public static void logWarning(String tag, String warning) {
    }

    public static void logError(String tag, String error) {
    }

}
