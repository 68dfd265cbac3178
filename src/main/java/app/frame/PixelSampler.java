/*
 * Reads one byte at an index from a holder.
 */
package app.frame;

import buffer.AdRequestHolder;

public interface PixelSampler {
    byte sample(AdRequestHolder reader, int index);
}
