package org.telegram.VidofilmPackages.Speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import evvator.Vidofilm.SharedPreferencesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.LaunchActivity;

import java.util.concurrent.atomic.AtomicInteger;

import server.AppServer;
import server.ServerSetting;

/**
 * A chat with speech-to-text on in the streaming type shows the speech panel: holding its circle
 * records, and on release the speech client's answer (made from that audio: three spoken bursts)
 * shows in the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechToTextViewTest {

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
        SharedPreferencesManager.getInstance(0).setSpeechToTextType(0);
        ShadowAudioRecord.clearSource();
        server.stop();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void holdingTheCircleRecordsAndReleaseShowsTheAnswer() throws Exception {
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
        Robolectric.buildActivity(LaunchActivity.class).setup();
        SharedPreferencesManager.getInstance(0).setSpeechToTextType(2);
        Bundle args = new Bundle();
        args.putLong("chat_id", 1);
        LaunchActivity.getLastFragment().presentFragment(new ChatActivity(args));
        ViewGroup screen = (ViewGroup) LaunchActivity.getLastFragment().getFragmentView();
        TextView messages = (TextView) screen.getChildAt(0);
        View circle = ((ViewGroup) screen.getChildAt(1)).getChildAt(0);

        touch(circle, MotionEvent.ACTION_DOWN);
        long end = System.currentTimeMillis() + 10000;
        while (position.get() < SPOKEN + RATE && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(position.get() >= SPOKEN + RATE);
        touch(circle, MotionEvent.ACTION_UP);

        assertEquals("(3 words, 0.9 s of speech)", messages.getText().toString());
    }
}
