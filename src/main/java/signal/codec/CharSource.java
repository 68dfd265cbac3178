/*
 * Declares a character source that can peek characters, compare two ranges, report size and copy
 * ranges.
 */
package signal.codec;

import markdown.TextRange;

public interface CharSource {
    char peekChar();

    int compareRanges(CharRange charRange, CharRange charRange2);

    int size();

    char lastChar();

    void copyRange(TextRange matchRange, TextRange paranoidEditRange, int maxCaptureChars);
}
