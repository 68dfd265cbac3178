/*
 * Stand-in for the messenger core's AudioConversions: converts a duration to a count of 16-bit PCM samples.
 */
package org.telegram.messenger.video;

public class AudioConversions {

    /**
     * How many interleaved samples (shorts) last durationUs at the given rate and channel count.
     */
    public static int usToShorts(long durationUs, int sampleRate, int channelCount) {
        long frames = (durationUs * sampleRate + 999_999L) / 1_000_000L;
        return (int) (frames * channelCount);
    }
}
