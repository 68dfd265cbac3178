package text.emphasis;

/**
 * Delimiter processor for asterisks
 */
public class AsteriskDelimiter extends DelimiterBase {
    public AsteriskDelimiter() {
        super('*');
    }
}
