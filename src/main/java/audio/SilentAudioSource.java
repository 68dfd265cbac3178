/*
 * Produces zero samples for a fixed duration, counted in configure from the duration, sample rate
 * and channel count.
 */
package audio;

import org.telegram.messenger.video.AudioConversions;

public class SilentAudioSource extends AudioSource {
    /**
     * Zero until configure, so reading earlier throws.
     */
    private int remainingSamples;
    public final long durationUs;
    private int totalSamples;

    public SilentAudioSource(long durationUs) {
        this.durationUs = durationUs;
    }

    @Override
    public short readSample() {
        if (!hasRemaining())
            throw new RuntimeException("Audio input has no remaining value.");

        remainingSamples--;

        // When isEnded reports true, the count wraps back to the full length at zero, repeating
        // the silence.
        if (isEnded() && remainingSamples == 0)
            remainingSamples = totalSamples;

        return 0;
    }

    @Override
    public int getSampleRate() {
        return -1;
    }

    @Override
    public boolean hasRemaining() {
        return remainingSamples > 0;
    }

    @Override
    public void stop() {
        remainingSamples = 0;
    }

    @Override
    public void configure(int sampleRate, int channelCount) {
        remainingSamples = totalSamples = AudioConversions.usToShorts(durationUs, sampleRate, channelCount);
    }
}
