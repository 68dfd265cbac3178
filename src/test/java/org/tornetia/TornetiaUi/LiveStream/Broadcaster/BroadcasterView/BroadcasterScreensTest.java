/*
 * Drives both broadcaster screens under Robolectric, which does not create preview surfaces or
 * touch gestures itself. Helpers stand in for both: startScreen fires the fake holder's
 * surfaceCreated callbacks and drains the main looper before returning, and pinchIn sends a
 * two-finger gesture. zoomable edits the parameters from the streamer so the zoom checks have a
 * range to move in. Each test builds its own screen, so no streamer or connection is shared
 * between tests.
 */
package org.tornetia.TornetiaUi.LiveStream.Broadcaster.BroadcasterView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.e.a.s;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The broadcaster screens as the host starts them, by explicit intent, over a back and a front
 * Robolectric camera: the streamer is built from the preferences, volume up zooms and a pinch in zooms
 * out, the snapshot is written, a second broadcast tap asks before ending, a pause releases the
 * camera and connection that the resume builds anew, and the GLES screen still connects after one.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcasterScreensTest {

    /**
     * Runs before every test; the camera at index 0 faces back and the one at index 1 faces front.
     * glesScreenBroadcastsAudioOnlyWithoutCamera removes both of them again.
     */
    @Before
    public void cameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
    }

    /**
     * Starts a video screen, with audio_only false, for tests that need only the activity and not
     * its controller.
     */
    private static <T extends BaseStreamActivity> T start(Class<T> type) {
        return startScreen(type, false).get();
    }

    /** Starts the screen by intent and hands it its preview surface. */
    private static <T extends BaseStreamActivity> ActivityController<T> startScreen(Class<T> type, boolean audioOnly) {
        // The rtmp URL points at the loopback address, and audio_only is passed as an intent extra
        // so the same helper serves both modes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).setData(Uri.parse("rtmp://127.0.0.1/live/key")).putExtra("audio_only", audioOnly);
        // setup() runs the lifecycle through resume; the controller is returned so tests can pause
        // and resume it later.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        T activity = screen.get();
        // Robolectric never creates the surface, so every callback registered on the fake holder
        // is handed surfaceCreated by hand; without this the screen would never see its preview
        // surface.
        SurfaceHolder holder = activity.surfaceView.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(activity.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Runs the tasks the surface callbacks posted to the main looper before the screen is
        // handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The camera says it zooms (0..100). */
    static s zoomable(s streamer) {
        // The same Parameters object is edited and passed back through a(...), so later
        // g().getZoom() reads have a range of 0 to 100 to move in.
        Camera.Parameters parameters = streamer.g();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "100");
        streamer.a(parameters);
        return streamer;
    }

    /** Two fingers 100 px apart that close to 80 px on the preview. */
    private static void pinchIn(View preview) {
        // Two pointers: id 0 keeps its default of 0 and the second gets id 1, so the events carry
        // two distinct fingers.
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        // The first finger stays at the origin and the second moves along x, so its x is the span
        // between them: 100 on the first event, then 80.
        for (float distance : new float[]{100, 80}) {
            MotionEvent.PointerCoords[] points = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            points[1].x = distance;
            // the second finger down carries its pointer index in the action
            int action = distance == 100 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : MotionEvent.ACTION_MOVE;
            // The event has 2 pointers, x and y precision of 1, and zero for the meta state,
            // button state, device, edge flags, source and flags; a span shrinking by 20 px reads
            // as a pinch in.
            preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, fingers, points, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    /**
     * With the range of 0 to 100 from zoomable, one volume-up press moves zoom from 0 to 1, and
     * the pinch in brings it back to 0.
     */
    @Test
    public void surfaceViewScreenStreamsChosenCameraAndZoomsByVolumeKey() {
        MainActivity activity = start(MainActivity.class);
        s streamer = zoomable(activity.streamer);

        // These two values are checked right after start, before any setting is changed in the
        // test.
        assertEquals(350000, streamer.getVideoConfig().a);
        assertEquals("0", streamer.m());
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(1, streamer.g().getZoom());
        pinchIn(activity.surfaceView);
        assertEquals(0, streamer.g().getZoom());
    }

    /**
     * With max-zoom 30, progress 50 is expected to give half the maximum, 15.
     */
    @Test
    public void surfaceViewScreenZoomsBySeekBarShareOfMaxZoom() {
        MainActivity activity = start(MainActivity.class);
        s streamer = activity.streamer;
        Camera.Parameters parameters = streamer.g();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "30");
        streamer.a(parameters);

        // The listener is called directly with fromUser true, which bypasses the seek bar's own
        // progress state.
        shadowOf(activity.zoomSeekBar).getOnSeekBarChangeListener().onProgressChanged(activity.zoomSeekBar, 50, true);
        assertEquals(15, streamer.g().getZoom());
    }

    /**
     * The broadcast tap must open exactly one connection before the pause, so the later count of 0
     * shows the pause closed it.
     */
    @Test
    public void pauseReleasesTheCameraAndConnectionThatResumeBuildsAnew() {
        ActivityController<MainActivity> screen = startScreen(MainActivity.class, false);
        s first = screen.get().streamer;
        screen.get().broadcastButton.performClick();
        assertEquals(1, first.getConnections().size());

        // pause() and resume() run without stop, as when a dialog covers the screen.
        screen.pause().resume();
        // one open camera: the new streamer's
        assertNull(first.g());
        assertEquals(0, first.getConnections().size());
        // The resume must build a new streamer instance rather than reuse the released one.
        assertNotSame(first, screen.get().streamer);
        assertNotNull(screen.get().streamer.g());
    }

    @Test
    public void glesScreenConnectsAfterPauseAndResumeWithoutStop() {
        // Each pass builds its own screen, so the audio-only pass does not inherit the video
        // pass's streamer.
        for (boolean audioOnly : new boolean[]{false, true}) {
            ActivityController<MainActivityGLES> screen = startScreen(MainActivityGLES.class, audioOnly);
            // a dialog or the recent-apps view over it: no surface stop
            s streamer = (s) screen.pause().resume().get().activeStreamer;
            screen.get().broadcastButton.performClick();
            assertEquals(1, streamer.getConnections().size());
            // The streamer's g() is null exactly in the audio-only pass.
            assertEquals(audioOnly, streamer.g() == null);
        }
    }

    @Test
    public void glesScreenZoomSliderBeforeTheSurfaceLeavesTheCamera2ScreenOpen() {
        // commit() writes synchronously, so the screen sees both flags when it reads the
        // preferences at creation.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_devopts", true).putBoolean("pref_camera2", true).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityGLES.class).setData(Uri.parse("rtmp://127.0.0.1/live/key"));
        // This screen is built without startScreen, so no surfaceCreated is ever delivered.
        MainActivityGLES activity = Robolectric.buildActivity(MainActivityGLES.class, intent).setup().get();
        // The slider is moved before any surface exists; the test passes only if this does not
        // throw and activeStreamer stays null.
        shadowOf(activity.zoomSeekBar).getOnSeekBarChangeListener().onProgressChanged(activity.zoomSeekBar, 50, true);
        assertNull(activity.activeStreamer);
    }

    @Test
    public void glesScreenBroadcastsAudioOnlyWithoutCamera() {
        // Removes both cameras added in the setup method, so the audio-only broadcast must start
        // with no camera present.
        ShadowCamera.clearCameraInfo();
        MainActivityGLES activity = startScreen(MainActivityGLES.class, true).get();
        activity.broadcastButton.performClick();
        assertEquals(1, ((s) activity.activeStreamer).getConnections().size());
    }

    @Test
    public void glesScreenZoomsSnapshotsAndAsksBeforeEnding() {
        MainActivityGLES activity = start(MainActivityGLES.class);
        s streamer = zoomable((s) activity.activeStreamer);
        assertEquals(350000, streamer.getVideoConfig().a);
        assertEquals("0", streamer.m());
        // The flip button is expected to be visible on this screen, where both cameras exist.
        assertEquals(android.view.View.VISIBLE, activity.flipButton.getVisibility());

        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(1, streamer.g().getZoom());
        pinchIn(activity.surfaceView);
        assertEquals(0, streamer.g().getZoom());

        // The shutter tap reports the saved file in a toast, whose text is read next.
        activity.shootButton.performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        // The path is taken from the first slash to the end of the toast text, so any wording
        // before the path is dropped.
        File snapshot = new File(toast.substring(toast.indexOf('/')));
        // File.length() is 0 for a missing file, so this checks both that the file exists and that
        // it holds data.
        assertTrue(snapshot.length() > 0);

        activity.broadcastButton.performClick();
        assertEquals(1, streamer.getConnections().size());
        // A second tap while broadcasting does not stop at once; it shows a confirmation dialog.
        activity.broadcastButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the tasks the positive button posted, so the connection count is read after the
        // broadcast has ended.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, streamer.getConnections().size());
    }
}
