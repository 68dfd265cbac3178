/*
 * Turns a decoded audio file into a stream of samples at the rate and channel count passed to
 * configure, optionally preceded by silence. configure starts the decoder and sizes the silent
 * lead-in from the position; readSample serves that silence first, then pulls decoded buffers
 * through the converter one at a time. When no further buffer arrives, the source reports that it
 * has nothing left; stop ends reading and releases the decoder.
 */
package audio;

import java.io.IOException;
import java.nio.ShortBuffer;

import org.telegram.messenger.video.AudioBufferConverter;
import org.telegram.messenger.video.AudioConversions;
import org.telegram.messenger.video.AudioDecoder;

public class DecodedAudioSource extends AudioSource {
    private final AudioDecoder decoder;
    private int sampleRate;
    private int channelCount;
    private AudioBufferConverter converter;
    /**
     * Converted samples from the latest decoded buffer not yet returned; null once the decoder
     * yields no buffer.
     */
    private ShortBuffer pendingBuffer;
    private boolean running;
    private int leadingSilenceSamples;
    private int leadingSilenceRead;
    private long positionUs;

    public DecodedAudioSource(String filePath) throws IOException {
        this.decoder = new AudioDecoder(filePath);
        createConverter();
    }

    public DecodedAudioSource(String filePath, int streamType) throws IOException {
        this.decoder = new AudioDecoder(filePath, streamType);
        createConverter();
    }

    public void setEndTimeUs(long endTimeUs) {
        this.decoder.setEndTimeUs(endTimeUs);
    }

    /**
     * Negative positions become 0; the position only becomes lead-in silence in configure, so it
     * must be set before that call.
     */
    public void setPositionUs(long positionUs) {
        this.positionUs = positionUs < 0 ? 0 : positionUs;
    }

    public void setStartTimeUs(long startTimeUs) {
        this.decoder.setStartTimeUs(startTimeUs);
    }

    public long getPositionUs() {
        return positionUs;
    }

    @Override
    public short readSample() {
        if (!hasRemaining())
            throw new RuntimeException("Audio input has no remaining value.");

        // Emit silence until the configured start position is reached
        if (leadingSilenceRead < leadingSilenceSamples) {
            leadingSilenceRead++;
            return 0;
        }
        short result = 0;
        fillBuffer();
        if (pendingBuffer != null && pendingBuffer.remaining() > 0)
            result = pendingBuffer.get();

        // Refilling right after the read finds the end one sample early: with no data left,
        // running turns false and hasRemaining reports the end before the next read would throw.
        fillBuffer();

        if (pendingBuffer == null || pendingBuffer.remaining() < 1) {
            running = false;
            return result;
        }

        return result;
    }

    private void fillBuffer() {
        if (pendingBuffer == null || pendingBuffer.remaining() <= 0) {
            AudioDecoder.DecodedBufferData data = decoder.decode();

            // A negative index means the decoder gave no output buffer, which ends the stream.
            if (data.index >= 0) {
                ShortBuffer buff = data.byteBuffer.asShortBuffer();
                pendingBuffer = converter.convert(buff, decoder.getSampleRate(), decoder.getChannelCount(), sampleRate, channelCount);
                decoder.releaseOutputBuffer(data.index);
            } else {
                pendingBuffer = null;
            }
        }
    }

    private void createConverter() {
        this.converter = new AudioBufferConverter();
    }

    @Override
    public int getSampleRate() {
        // Reports the decoder's source rate, not the rate passed to configure.
        return decoder.getSampleRate();
    }

    @Override
    public boolean hasRemaining() {
        return running;
    }

    @Override
    public void stop() {
        pendingBuffer = null;
        running = false;
        decoder.stop();
        decoder.release();
    }

    @Override
    public void configure(int sampleRate, int channelCount) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        running = true;
        decoder.start();
        // The lead-in is measured at the output rate and channel count and restarts on each
        // configure.
        leadingSilenceSamples = AudioConversions.usToShorts(getPositionUs(), this.sampleRate, this.channelCount);
        leadingSilenceRead = 0;
    }
}
