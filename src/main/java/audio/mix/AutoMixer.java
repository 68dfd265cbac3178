/*
 * Picks a ChannelMapper from the channel counts and forwards both mix and getOutputSize to it
 * using the same rule, so the reported sizes match what mix writes.
 */
package audio.mix;

import java.nio.ShortBuffer;

public class AutoMixer implements ChannelMapper {
    @Override
    public void mix(ShortBuffer in, int inChannels, ShortBuffer out, int outChannels) {
        ChannelMapper mapper;
        // Checked first, so 6-channel input always uses surroundDownmix, which throws
        // IllegalArgumentException for any output count other than 1 or 2.
        if (inChannels == 6) {
            mapper = surroundDownmix;
        } else if (inChannels > outChannels) {
            mapper = stereoToMono;
        } else if (inChannels < outChannels) {
            mapper = monoToStereo;
        } else {
            mapper = passthrough;
        }
        mapper.mix(in, inChannels, out, outChannels);
    }

    @Override
    public int getOutputSize(int inputSize, int inChannels, int outChannels) {
        ChannelMapper mapper;
        if (inChannels == 6) {
            mapper = surroundDownmix;
        } else if (inChannels > outChannels) {
            mapper = stereoToMono;
        } else if (inChannels < outChannels) {
            mapper = monoToStereo;
        } else {
            mapper = passthrough;
        }
        return mapper.getOutputSize(inputSize, inChannels, outChannels);
    }
}
