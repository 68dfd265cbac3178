package app.random;

public abstract class RandomMixer {

    /**
     * Keeps the upper bitCount bits of value, moved down to the lowest places; 0 bits gives 0.
     */
    public static int mix(int value, int bitCount) {
        return (value >>> (32 - bitCount)) & ((-bitCount) >> 31);
    }
}
