/*
 * Turns each input frame into one stereo frame or one mono sample from its first two samples and
 * skips the next four.
 */
package audio.mix;

import java.nio.Buffer;
import java.nio.ShortBuffer;

/**
 * Downmixes 5.1 audio to stereo or mono by keeping the front left and right channels.
 */
public class SurroundDownmixer implements ChannelMapper {

    @Override
    public void mix(ShortBuffer in, int inChannels, ShortBuffer out, int outChannels) {
        if (outChannels != 1 && outChannels != 2) {
            throw new IllegalArgumentException("Output must be 2 or 1 channels");
        }

        // Counts whole frames that fit both buffers; e.g. 600 input samples at 6 channels into 150
        // free stereo slots gives min(100, 75) = 75.
        int numSamples = Math.min(in.remaining() / inChannels, out.remaining() / outChannels);
        for (int i = 0; i < numSamples; i++) {
            short frontLeft = in.get();
            short frontRight = in.get();
            // skip the other four channels of the frame
            ((Buffer) in).position(in.position() + 4);
            if (outChannels == 2) {
                out.put(frontLeft);
                out.put(frontRight);
            } else if (outChannels == 1) {
                out.put(StereoToMonoMixer.mixSamples(frontLeft, frontRight));
            }
        }
    }

    @Override
    public int getOutputSize(int inputSize, int inChannels, int outChannels) {
        // A partial trailing frame is dropped; e.g. (600 / 6) * 2 = 200 samples for stereo.
        return (inputSize / inChannels) * outChannels;
    }
}
