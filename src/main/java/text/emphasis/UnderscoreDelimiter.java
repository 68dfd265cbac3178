package text.emphasis;

/**
 * Delimiter processor for underscores
 */
public class UnderscoreDelimiter extends DelimiterBase {
    public UnderscoreDelimiter() {
        super('_');
    }
}
