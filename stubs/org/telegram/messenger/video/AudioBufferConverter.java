/*
 * Stand-in for the messenger core's AudioBufferConverter: brings 16-bit PCM to another channel count and
 * sample rate with the app's own mixers (audio.mix) and resamplers (app.audio.resample).
 */
package org.telegram.messenger.video;

import java.nio.ShortBuffer;

import app.audio.resample.AudioResampler;
import app.audio.resample.DefaultAudioResampler;
import audio.mix.AutoMixer;
import audio.mix.ChannelMapper;

public class AudioBufferConverter {

    private final ChannelMapper mixer = new AutoMixer();
    private final AudioResampler resampler = new DefaultAudioResampler();

    public ShortBuffer convert(ShortBuffer in, int inRate, int inChannels, int outRate, int outChannels) {
        ShortBuffer mixed = ShortBuffer.allocate(mixer.getOutputSize(in.remaining(), inChannels, outChannels));
        mixer.mix(in, inChannels, mixed, outChannels);
        mixed.flip();
        int outFrames = (int) Math.ceil((mixed.remaining() / outChannels) * ((double) outRate / inRate));
        ShortBuffer out = ShortBuffer.allocate(outFrames * outChannels);
        resampler.resample(mixed, inRate, out, outRate, outChannels);
        out.flip();
        return out;
    }
}
