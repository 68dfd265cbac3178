package text;

/**
 * Checks on strings.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, "" and strings of whitespace only.
     */
    public static boolean isNullOrBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
