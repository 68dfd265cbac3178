/*
 * Folds ids, booleans and float bits into a running hash with MediaDataController.calcHash. After
 * finish, getHash returns -1 until reset clears both the hash and the flag.
 */
package ui.effect;

import hashing.HashSink;

import org.telegram.messenger.MediaDataController;

/**
 * Accumulates a hash over added ids; once finished, the hash reads as -1.
 */
public class HashAccumulator implements HashSink {
    private long hash;
    private boolean finished;

    @Override
    public void add(long elementId) {
        hash = MediaDataController.calcHash(hash, elementId);
    }

    public void add(boolean value) {
        // true adds 1 and false adds 0, both widened to long.
        add(value ? 1 : 0);
    }

    public void addFloat(float value) {
        // Floats are hashed by their bit pattern, so 0.0f and -0.0f produce different hashes.
        add(Float.floatToIntBits(value));
    }

    public void addArray(float[] values) {
        for (float value : values) {
            addFloat(value);
        }
    }

    @Override
    public void finish() {
        this.finished = true;
    }

    public long getHash() {
        return finished ? -1 : hash;
    }

    public boolean isFinished() {
        return finished;
    }

    public void reset() {
        hash = 0;
        finished = false;
    }
}
