/*
 * Stand-in for the messenger core's AudioBufferConverter: brings 16-bit PCM to another channel count (with the
 * app's mixers) and sample rate (linear interpolation).
 */
package org.telegram.messenger.video;

import java.nio.ShortBuffer;

import audio.mix.AutoMixer;
import audio.mix.ChannelMapper;

public class AudioBufferConverter {

    private final ChannelMapper mixer = new AutoMixer();

    public ShortBuffer convert(ShortBuffer in, int inRate, int inChannels, int outRate, int outChannels) {
        ShortBuffer mixed = ShortBuffer.allocate(mixer.getOutputSize(in.remaining(), inChannels, outChannels));
        mixer.mix(in, inChannels, mixed, outChannels);
        mixed.flip();
        if (inRate == outRate || inRate <= 0 || outRate <= 0) {
            return mixed;
        }
        int inFrames = mixed.remaining() / outChannels;
        int outFrames = (int) ((long) inFrames * outRate / inRate);
        ShortBuffer out = ShortBuffer.allocate(outFrames * outChannels);
        int base = mixed.position();
        for (int frame = 0; frame < outFrames; frame++) {
            double position = (double) frame * inRate / outRate;
            int left = (int) position;
            int right = Math.min(left + 1, inFrames - 1);
            double fraction = position - left;
            for (int channel = 0; channel < outChannels; channel++) {
                short a = mixed.get(base + left * outChannels + channel);
                short b = mixed.get(base + right * outChannels + channel);
                out.put((short) Math.round(a + (b - a) * fraction));
            }
        }
        out.flip();
        return out;
    }
}
