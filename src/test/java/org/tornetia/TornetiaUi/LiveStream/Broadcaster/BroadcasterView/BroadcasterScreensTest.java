package org.tornetia.TornetiaUi.LiveStream.Broadcaster.BroadcasterView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import com.e.a.s;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The broadcaster screens as the host starts them, by explicit intent, over a back and a front
 * Robolectric camera: the streamer is built from the preferences, volume up zooms, the snapshot is
 * written, and a second broadcast tap asks before ending.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcasterScreensTest {

    @Before
    public void cameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
    }

    /** Starts the screen by intent and hands it its preview surface. */
    private static <T extends BaseStreamActivity> T start(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).setData(Uri.parse("rtmp://127.0.0.1/live/key"));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        SurfaceHolder holder = activity.surfaceView.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(activity.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The camera says it zooms (0..100). */
    static s zoomable(s streamer) {
        Camera.Parameters parameters = streamer.g();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "100");
        streamer.a(parameters);
        return streamer;
    }

    @Test
    public void surfaceViewScreenStreamsChosenCameraAndZoomsByVolumeKey() {
        MainActivity activity = start(MainActivity.class);
        s streamer = zoomable(activity.streamer);

        assertEquals(350000, streamer.getVideoConfig().a);
        assertEquals("0", streamer.m());
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(1, streamer.g().getZoom());
    }

    @Test
    public void glesScreenZoomsSnapshotsAndAsksBeforeEnding() {
        MainActivityGLES activity = start(MainActivityGLES.class);
        s streamer = zoomable((s) activity.activeStreamer);
        assertEquals(350000, streamer.getVideoConfig().a);
        assertEquals("0", streamer.m());
        assertEquals(android.view.View.VISIBLE, activity.flipButton.getVisibility());

        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(1, streamer.g().getZoom());

        activity.shootButton.performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        File snapshot = new File(toast.substring(toast.indexOf('/')));
        assertTrue(snapshot.length() > 0);

        activity.broadcastButton.performClick();
        assertEquals(1, streamer.getConnections().size());
        activity.broadcastButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, streamer.getConnections().size());
    }
}
