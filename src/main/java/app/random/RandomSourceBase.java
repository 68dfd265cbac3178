/*
 * Implements RandomBase's number methods by drawing from the java.util.Random that subclasses
 * return from random(). nextMixedInt passes a fresh random int and the argument to
 * RandomMixer.mix. nextBoundedInt throws IllegalArgumentException for a bound of zero or less, as
 * Random.nextInt does.
 */
package app.random;

import java.util.Random;

public abstract class RandomSourceBase extends RandomBase {
    @Override
    public int nextMixedInt(int i) {
        return RandomMixer.mix(random().nextInt(), i);
    }

    @Override
    public double nextDouble2() {
        return random().nextDouble();
    }

    @Override
    public int nextInt2() {
        return random().nextInt();
    }

    @Override
    public int nextBoundedInt(int i) {
        return random().nextInt(i);
    }

    @Override
    public long nextLong2() {
        return random().nextLong();
    }

    public abstract Random random();
}
