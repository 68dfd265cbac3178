/*
 * Folds interleaved stereo into mono, writing one output sample per left/right pair through
 * mixSamples, which SurroundDownmixer also uses for its mono output.
 */
package audio.mix;

import java.nio.ShortBuffer;

public class StereoToMonoMixer implements ChannelMapper {

    /**
     * Mixes two samples into one, working on the values shifted into the unsigned range.
     */
    public static short mixSamples(short left, short right) {
        int leftSigned = (int) left + 32768;
        int rightSigned = (int) right + 32768;

        int mix;
        // If either sample is negative, the shifted values are multiplied and rescaled; e.g.
        // -16384 and 0 give 16384 * 32768 / 32768 = 16384, which shifts back to -16384.
        if (leftSigned < 32768 || rightSigned < 32768) {
            mix = leftSigned * rightSigned / 32768;
        } else {
            mix = (leftSigned + rightSigned) * 2 - leftSigned * rightSigned / 32768 - 65536;
        }

        // 65536 would become -32768 after the shift and cast, so it is capped at 65535, which
        // comes out as 32767.
        if (mix == 65536) mix = 65535;
        return (short) (mix - 32768);

    }

    @Override
    public void mix(ShortBuffer in, int inChannels, ShortBuffer out, int outChannels) {
        // Only whole pairs are read; an odd trailing input sample stays unread.
        int numSamples = Math.min(in.remaining() / 2, out.remaining()); // One channel
        for (int i = 0; i < numSamples; i++) {
            short left = in.get();
            short right = in.get();
            out.put(mixSamples(left, right));
        }

    }

    @Override
    public int getOutputSize(int inputSize, int inChannels, int outChannels) {
        return inputSize / 2;
    }
}
