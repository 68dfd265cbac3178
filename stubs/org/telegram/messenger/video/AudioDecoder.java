/*
 * Stand-in for the messenger core's AudioDecoder: decodes an audio track of a media file to 16-bit PCM with
 * Android's MediaExtractor and MediaCodec.
 */
package org.telegram.messenger.video;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioDecoder {

    private static final long TIMEOUT_US = 10_000;

    private final MediaExtractor extractor = new MediaExtractor();
    private final MediaCodec decoder;
    private MediaFormat format;
    private long startTimeUs;
    private long endTimeUs = -1;
    private boolean inputDone;
    private boolean outputDone;

    public static class DecodedBufferData {
        public int index = -1;
        public ByteBuffer byteBuffer;
    }

    public AudioDecoder(String path) throws IOException {
        this(path, 0);
    }

    /**
     * @param streamType which of the file's audio tracks to decode, counting from 0
     */
    public AudioDecoder(String path, int streamType) throws IOException {
        extractor.setDataSource(path);
        int audioTracks = 0;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat trackFormat = extractor.getTrackFormat(i);
            String mime = trackFormat.getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/") && audioTracks++ == streamType) {
                extractor.selectTrack(i);
                format = trackFormat;
                break;
            }
        }
        if (format == null) {
            extractor.release();
            throw new IOException("No audio track in " + path);
        }
        decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
    }

    public void setStartTimeUs(long startTimeUs) {
        this.startTimeUs = startTimeUs;
    }

    public void setEndTimeUs(long endTimeUs) {
        this.endTimeUs = endTimeUs;
    }

    public int getSampleRate() {
        return format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    }

    public int getChannelCount() {
        return format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
    }

    public void start() {
        if (startTimeUs > 0) {
            extractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }
        decoder.configure(format, null, null, 0);
        decoder.start();
    }

    /**
     * Waits for the next decoded buffer; its index is negative once the track (or the end time) is reached.
     */
    public DecodedBufferData decode() {
        DecodedBufferData data = new DecodedBufferData();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (!outputDone) {
            if (!inputDone) {
                int inIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                if (inIndex >= 0) {
                    int size = extractor.readSampleData(decoder.getInputBuffer(inIndex), 0);
                    long timeUs = extractor.getSampleTime();
                    if (size < 0 || (endTimeUs > 0 && timeUs > endTimeUs)) {
                        decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        decoder.queueInputBuffer(inIndex, 0, size, timeUs, 0);
                        extractor.advance();
                    }
                }
            }
            int outIndex = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
            if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                format = decoder.getOutputFormat();
            } else if (outIndex >= 0) {
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    outputDone = true;
                }
                if (info.size > 0 && info.presentationTimeUs >= startTimeUs) {
                    ByteBuffer buffer = decoder.getOutputBuffer(outIndex);
                    buffer.position(info.offset);
                    buffer.limit(info.offset + info.size);
                    data.index = outIndex;
                    data.byteBuffer = buffer.slice().order(java.nio.ByteOrder.nativeOrder());
                    return data;
                }
                decoder.releaseOutputBuffer(outIndex, false);
            }
        }
        return data;
    }

    public void releaseOutputBuffer(int index) {
        decoder.releaseOutputBuffer(index, false);
    }

    public void stop() {
        decoder.stop();
    }

    public void release() {
        decoder.release();
        extractor.release();
    }
}
