package org.telegram.VidofilmPackages.Speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import evvator.Vidofilm.SharedPreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.telegram.ui.LaunchActivity;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServer;
import server.ServerSetting;

/**
 * A recording made with the streaming speech mode reaches the speech client, and its answer (made
 * from that audio: three spoken bursts) reaches the listener when the recording is finished.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechToTextManagerTest {

    private static final int RATE = 16000;
    // three 300 ms bursts of voice, 300 ms apart, then silence
    private static final int SPOKEN = RATE * 3 / 2;
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        ServerSetting.pointAt(server);
    }

    @After
    public void stopServer() {
        ShadowAudioRecord.clearSource();
        server.stop();
    }

    @Test
    public void recordingReachesSpeechClient() throws Exception {
        AtomicInteger position = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++) {
                    int n = position.getAndIncrement();
                    boolean voiced = n < SPOKEN && (n / (RATE * 3 / 10)) % 2 == 0;
                    audioData[offsetInShorts + i] = voiced ? (short) (8000 * Math.sin(2 * Math.PI * 200 * n / RATE)) : 0;
                }
                return sizeInShorts;
            }
        });
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        SharedPreferencesManager.getInstance(0).setSpeechToTextType(2);
        SpeechToTextManager manager = new SpeechToTextManager(activity, LaunchActivity.getLastFragment(), 0);
        AtomicReference<String> answer = new AtomicReference<>();
        manager.setListener(new SpeechToTextManager.SpeechToTextListener() {
            @Override
            public void onResult(String result) {
                answer.set(result);
            }

            @Override
            public void onError(String error) {
                answer.set("error: " + error);
            }
        });

        manager.startRecording();
        long end = System.currentTimeMillis() + 10000;
        while (position.get() < SPOKEN + RATE && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(position.get() >= SPOKEN + RATE);
        manager.finishRecording();
        manager.onDestroy();

        assertEquals("(3 words, 0.9 s of speech)", answer.get());
    }
}
