/*
 * Base class for sources of 16-bit samples: callers configure a sample rate and channel count,
 * read one sample at a time while hasRemaining is true, then stop; volume is clamped to 0 to 1.
 */
package audio;

public abstract class AudioSource {
    private boolean ended;
    private float volume = 1f;

    public abstract short readSample();
    public abstract int getSampleRate();
    public abstract boolean hasRemaining();
    public abstract void stop();
    public abstract void configure(int sampleRate, int channelCount);

    public float getVolume() {
        return volume;
    }

    public boolean isEnded() {
        return ended;
    }

    public void setVolume(float volume) {
        this.volume = Math.max(0, Math.min(volume, 1));
    }
}
