package text.emphasis;

import markdown.EmphasisNode;
import markdown.StrongEmphasisNode;
import markdown.TextRange;
import markdown.TreeNode;
import signal.codec.CharRange;
import signal.codec.CharSource;

/**
 * Base {@link CharSource} implementation for single-character emphasis delimiters.
 */
public abstract class DelimiterBase implements CharSource {
    private final char symbol;

    protected DelimiterBase(char symbol) {
        this.symbol = symbol;
    }

    @Override
    public char peekChar() {
        return this.symbol;
    }

    /**
     * Returns how many delimiters to use: 0 for no match, 1 or 2. Example for the rule of three:
     * original lengths 1 and 2 sum to 3, so the result is 0 when the first condition holds.
     */
    @Override
    public int compareRanges(CharRange opener, CharRange closer) {
        // rule of three: runs that may pair both ways do not match when their lengths sum to a multiple of 3
        if ((opener.isEmpty() || closer.isNegative()) && closer.originalLength() % 3 != 0
                && (opener.originalLength() + closer.originalLength()) % 3 == 0) {
            return 0;
        } else if (opener.length() >= 2 && closer.length() >= 2) {
            // two delimiters on each side make a strong emphasis
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public char lastChar() {
        return this.symbol;
    }

    @Override
    public void copyRange(TextRange range, TextRange until, int openerLength) {
        String delimiter = String.valueOf(this.lastChar());
        TreeNode tag = openerLength == 1 ? new EmphasisNode(delimiter) : new StrongEmphasisNode(delimiter + delimiter);
        TreeNode node = range.next();
        while (node != null && node != until) {
            // next is read first, so the walk does not rely on node's links after it moves into
            // tag.
            TreeNode next = node.next();
            tag.appendChild(node);
            node = next;
        }
        range.insertAfter(tag);
    }
}
