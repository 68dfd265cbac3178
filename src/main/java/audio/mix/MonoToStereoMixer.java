/*
 * Duplicates each mono sample into left and right, doubling the sample count.
 */
package audio.mix;

import java.nio.ShortBuffer;

public class MonoToStereoMixer implements ChannelMapper {
    @Override
    public void mix(ShortBuffer in, int inChannels, ShortBuffer out, int outChannels) {
        // Limited by half the free output; e.g. 100 input samples into 150 free slots copies 75
        // and leaves 25 unread.
        int numSamples = Math.min(in.remaining(), out.remaining() / 2);
        for (int i = 0; i < numSamples; i++) {
            short sample = in.get();
            out.put(sample);
            out.put(sample);
        }
    }

    @Override
    public int getOutputSize(int inputSize, int inChannels, int outChannels) {
        return inputSize * 2;
    }
}
