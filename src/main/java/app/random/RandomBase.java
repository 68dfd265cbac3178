package app.random;

/**
 * A source of random numbers; RandomSourceBase answers each method from a java.util.Random.
 */
public abstract class RandomBase {

    /**
     * A random int whose lowest bitCount bits are random and the rest zero.
     */
    public abstract int nextMixedInt(int bitCount);

    /**
     * A random double in [0, 1).
     */
    public abstract double nextDouble2();

    public abstract int nextInt2();

    /**
     * A random int in [0, until).
     */
    public abstract int nextBoundedInt(int until);

    public abstract long nextLong2();
}
