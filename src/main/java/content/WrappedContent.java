package content;

/**
 * A content that shows another one.
 */
public interface WrappedContent extends ContentPainter {

    ContentPainter getWrapped();
}
