package d8;

/**
 * Cleans phone input typed by the user.
 */
public class PhoneTextFormatter {

    /**
     * Keeps only the ASCII digits of the text, e.g. "+1 (415)" gives "1415"; null gives "".
     */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int a = 0; a < text.length(); a++) {
            char ch = text.charAt(a);
            if (ch >= '0' && ch <= '9') {
                builder.append(ch);
            }
        }
        return builder.toString();
    }
}
