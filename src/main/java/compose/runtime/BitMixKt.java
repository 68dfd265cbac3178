/*
 * Builds a new int from the input's bits. Bits under keptBits pass through, the first mask's bits
 * are ORed in place, the second mask's bits are ORed in shifted right by one, and the first mask's
 * bits shifted left are ORed in where they meet the second mask's bits.
 */
package compose.runtime;

public abstract class BitMixKt {
    private static final Object lock = new Object();

    public static final int mixBits(int $this$mixBits) {
        int mask = 0x12492492;
        int mask2 = 0x24924924;
        int y1 = $this$mixBits & mask;
        int y2 = $this$mixBits & mask2;
        int keptBits = 0xc9249249;

        return $this$mixBits & keptBits | (y2 >> 1 | y1) | y1 << 1 & y2;
    }
}
