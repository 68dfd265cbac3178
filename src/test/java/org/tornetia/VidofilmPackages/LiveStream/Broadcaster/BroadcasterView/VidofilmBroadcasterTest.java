/*
 * Opens this package's GLES broadcaster over a single camera, fires surfaceCreated by hand as
 * Robolectric gives no surface, then drains the main looper. The streamer is reached through the
 * active streamer's getStreamer(), its zoom range is widened so volume up can move it, and two
 * broadcast taps bring up the end dialog.
 */
package org.tornetia.VidofilmPackages.LiveStream.Broadcaster.BroadcasterView;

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

import c.g.a.w;

import com.e.a.s;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/**
 * This package's broadcaster screen by explicit intent over a Robolectric camera: the streamer is
 * built from the preferences, volume up zooms, and ending a broadcast offers End, Save and End, Cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class VidofilmBroadcasterTest {

    @Test
    public void streamsChosenCameraZoomsAndOffersSaveOnEnd() {
        // A default CameraInfo has facing 0, which equals CAMERA_FACING_BACK, so one back camera
        // is registered at index 0.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityGLES.class).setData(Uri.parse("rtmp://127.0.0.1/live/key"));
        MainActivityGLES activity = Robolectric.buildActivity(MainActivityGLES.class, intent).setup().get();
        SurfaceHolder holder = activity.surfaceView.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(activity.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Runs the tasks the surface callbacks posted before the streamer is read.
        shadowOf(Looper.getMainLooper()).idle();
        s streamer = ((w) activity.activeStreamer).getStreamer();
        assertEquals(350000, streamer.getVideoConfig().a);
        assertEquals("0", streamer.m());

        // Without a zoom range the volume key would have nothing to move; this gives it 0 to 100,
        // so one press yields 1.
        Camera.Parameters parameters = streamer.g();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "100");
        streamer.a(parameters);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(1, streamer.g().getZoom());

        // The first tap starts the broadcast; the second opens the end dialog instead of stopping
        // at once.
        activity.broadcastButton.performClick();
        activity.broadcastButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The button labels are compared as literal English strings, so they depend on the default
        // locale's resources.
        assertEquals("End", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Save and End", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }
}
