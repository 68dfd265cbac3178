/*
 * Writes one, two, three or four bytes, given in b, g, r, a order, at an index in a holder.
 */
package app.frame;

import buffer.AdRequestHolder;

public interface PixelWriter {
    void writeQuad(AdRequestHolder writer, int index, byte b, byte g, byte r, byte a);
    void writePair(AdRequestHolder writer, int index, byte b, byte g);
    void writeTriple(AdRequestHolder writer, int index, byte b, byte g, byte r);
    void writeSingle(AdRequestHolder writer, int index, byte b);
}
