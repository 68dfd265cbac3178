package org.telegram.VidofilmPackages.Speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Wait.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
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

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import server.AppServer;
import server.ServerSetting;

/**
 * A chat with speech-to-text on in the streaming type (the server's speech_config) shows the speech
 * panel below the chat: holding its circle records, and on release the speech client's answer (made
 * from that audio: three spoken bursts) shows in the chat. In type 0 the panel asks the system
 * recognizer, whose answer shows there too. Without a speech_config no chat shows the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechToTextViewTest {

    private static final int RATE = 16000;
    // three 300 ms bursts of voice, 300 ms apart, then silence
    private static final int SPOKEN = RATE * 3 / 2;
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        ServerSetting.freshInstall();
        server = AppServer.start();
        ServerSetting.pointAt(server);
    }

    @After
    public void stopServer() {
        SharedPreferencesManager.getInstance(0).setSpeechToTextType(0);
        SharedPreferencesManager.getInstance(0).setShowChooseSpeechLanguageDialog(true);
        ShadowAudioRecord.clearSource();
        server.stop();
    }

    /** Starts the app on a fresh install whose feature config from the server has this speech_config (null: none). */
    private LaunchActivity start(String speechConfig) throws InterruptedException {
        server.setConfig("user/ad", 1, "{\"version\":1,\"app_features\":{\"show_edited_message\":true}" + (speechConfig == null ? "" : ",\"speech_config\":" + speechConfig) + "}");
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        waitFor(() -> SharedPreferencesManager.getInstance(0).isSaveEditedAvailable());
        return activity;
    }

    /** Opens a chat; returns its screen. */
    private static ViewGroup openChat() {
        Bundle args = new Bundle();
        args.putLong("chat_id", 1);
        LaunchActivity.getLastFragment().presentFragment(new ChatActivity(args));
        return (ViewGroup) LaunchActivity.getLastFragment().getFragmentView();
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
        start("{\"type\":2,\"max_length\":60}");
        ViewGroup screen = openChat();
        TextView messages = (TextView) ((ViewGroup) screen.getChildAt(0)).getChildAt(0);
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

    @Test
    public void systemRecognizerTypeShowsThePanelAndItsAnswer() throws Exception {
        LaunchActivity activity = start("{\"type\":0,\"max_length\":60}");
        // the user picked the language in the panel's first prompt and asked not to be asked again
        SharedPreferencesManager.getInstance(0).setShowChooseSpeechLanguageDialog(false);
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.voice";
        recognizer.activityInfo.name = "com.example.voice.Recognize";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        ViewGroup screen = openChat();
        TextView messages = (TextView) ((ViewGroup) screen.getChildAt(0)).getChildAt(0);
        View circle = ((SpeechToTextView) screen.getChildAt(1)).getChildAt(0);

        touch(circle, MotionEvent.ACTION_DOWN);
        touch(circle, MotionEvent.ACTION_UP);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        ArrayList<String> heard = new ArrayList<>();
        heard.add("see you at noon");
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("see you at noon", messages.getText().toString());
    }

    @Test
    public void noSpeechConfigNoPanel() throws Exception {
        start(null);
        // speech-to-text is on by default, but the chat shows only its text
        ViewGroup screen = openChat();
        assertEquals(1, screen.getChildCount());
        assertTrue(screen.getChildAt(0) instanceof TextView);
    }
}
