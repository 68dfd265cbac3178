/*
 * Contract for converting interleaved 16-bit samples between channel counts, with one shared
 * instance of each mapper kept as an interface constant.
 */
package audio.mix;

import java.nio.ShortBuffer;

public interface ChannelMapper {

    ChannelMapper stereoToMono = new StereoToMonoMixer();
    ChannelMapper monoToStereo = new MonoToStereoMixer();
    ChannelMapper passthrough = new PassthroughMixer();
    ChannelMapper surroundDownmix = new SurroundDownmixer();

    void mix(ShortBuffer in, int inChannels, ShortBuffer out, int outChannels);
    int getOutputSize(int inputSize, int inChannels, int outChannels);
}
