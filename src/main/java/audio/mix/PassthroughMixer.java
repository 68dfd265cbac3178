package audio.mix;

import java.nio.ShortBuffer;

/**
 * out.put(in) throws BufferOverflowException when out has less room than in holds, unlike the
 * mappers that stop at the smaller buffer.
 */
public class PassthroughMixer implements ChannelMapper {
    @Override
    public void mix(ShortBuffer in, int inChannels, ShortBuffer out, int outChannels) {
        // Pass through buffer, assume number of channels in == number out
        out.put(in);
    }

    @Override
    public int getOutputSize(int inputSize, int inChannels, int outChannels) {
        return inputSize;
    }
}
