/*
 * Stand-in for the client of the streaming speech service (a remote recognizer, not rebuilt).
 * startStreaming records from the microphone (16 kHz mono) until stopStreaming; the answer is made
 * from that audio: it tells how many words (stretches of voice between pauses) were heard and how
 * long the voice lasted. Nothing is recognized word for word.
 */
package speech;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.util.Locale;

/**
 * Reads the microphone on a worker thread and cuts the audio into 20 ms frames, each marked voiced
 * or silent by its RMS. After a voiced stretch, 160 ms of silence ends a word, which counts only
 * if it had at least 40 ms of voice. stopStreaming joins the thread, counts a word still open at
 * the end, then reports the count and duration as text rather than a transcript.
 */
public class SpeechClient {

    public static final int SAMPLE_RATE = 16000;
    private static final int FRAME = SAMPLE_RATE / 50;          // 20 ms
    private static final double VOICE_LEVEL = 500;              // RMS of a voiced frame
    private static final int MIN_WORD_FRAMES = 2;               // 40 ms
    private static final int MIN_PAUSE_FRAMES = 8;              // 160 ms

    private final String token;
    private final boolean queued;
    private final RecognitionCallback callback;

    private volatile boolean streaming;
    private AudioRecord record;
    private Thread thread;

    private long samples;
    private int frameFill;
    private double frameEnergy;
    private int voicedRun;
    private int silentRun;
    private boolean inWord;
    private int words;
    private int voicedFrames;

    public SpeechClient(String token, boolean queued, RecognitionCallback callback) {
        this.token = token;
        this.queued = queued;
        this.callback = callback;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public synchronized void startStreaming() {
        if (streaming) {
            return;
        }
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), FRAME * 2);
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            record = null;
            callback.onError();
            return;
        }
        samples = 0;
        frameFill = 0;
        frameEnergy = 0;
        voicedRun = 0;
        silentRun = 0;
        inWord = false;
        words = 0;
        voicedFrames = 0;
        streaming = true;
        record.startRecording();
        callback.onStart();
        final AudioRecord audio = record;
        final short[] buffer = new short[bufferSize / 2];
        thread = new Thread(() -> {
            while (streaming) {
                int read = audio.read(buffer, 0, buffer.length);
                if (read < 0) {
                    break;
                }
                analyse(buffer, read);
            }
        }, "SpeechClient");
        thread.start();
    }

    public synchronized void stopStreaming() throws IOException {
        if (!streaming) {
            throw new IOException("not streaming");
        }
        streaming = false;
        try {
            thread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        record.stop();
        record.release();
        record = null;
        if (samples == 0) {
            callback.onError();
            return;
        }
        if (inWord && voicedRun >= MIN_WORD_FRAMES) {
            words++;
        }
        String text = String.format(Locale.US, "(%d words, %.1f s of speech)", words, voicedFrames * FRAME / (double) SAMPLE_RATE);
        callback.onResult(new RecognitionResult(text));
        callback.onComplete();
    }

    private void analyse(short[] buffer, int count) {
        for (int i = 0; i < count; i++) {
            frameEnergy += buffer[i] * (double) buffer[i];
            if (++frameFill == FRAME) {
                boolean voiced = Math.sqrt(frameEnergy / FRAME) >= VOICE_LEVEL;
                if (voiced) {
                    voicedFrames++;
                    voicedRun = inWord ? voicedRun + 1 : 1;
                    inWord = true;
                    silentRun = 0;
                } else if (inWord && ++silentRun >= MIN_PAUSE_FRAMES) {
                    if (voicedRun >= MIN_WORD_FRAMES) {
                        words++;
                    }
                    inWord = false;
                    voicedRun = 0;
                }
                frameFill = 0;
                frameEnergy = 0;
            }
        }
        samples += count;
    }
}
