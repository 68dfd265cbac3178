/*
 * Runs a camera broadcast screen: it builds a streamer from shared preferences once the preview
 * surface exists and drives camera zoom from pinch gestures, a seek bar and the volume keys.
 * onCreate registers the surface callback, and the first surfaceCreated stores the holder and
 * calls createStreamer2. onResume calls createStreamer2 again on that stored holder after onPause
 * has stopped the broadcast. All three zoom inputs go through adjustZoom, which shares zoomLevel
 * and previousZoom with the touch listener and the seek bar delegate. adjustZoom does nothing
 * unless streamState is STARTED.
 */
package org.tornetia.TornetiaUi.LiveStream.Broadcaster.BroadcasterView;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.e.a.a_2;
import com.e.a.h;
import com.e.a.n;
import com.e.a.q;
import com.e.a.u;

import java.util.List;

import org.tornetia.TornetiaUi.LiveStream.Broadcaster.BroadcastSettings;
import org.tornetia.TornetiaUi.LiveStream.Broadcaster.CameraInfo;
import org.tornetia.TornetiaUi.LiveStream.Broadcaster.CameraListProvider;
import org.tornetia.messenger.R;
import org.telegram.ui.Components.PhotoEditorSeekBar;

/**
 * Implements n.f_2 so that the activity itself can be handed to the builder in createStreamer2.
 */
public final class MainActivity extends BaseStreamActivity implements n.f_2 {
    private final String TAG = "MainActivity";
    private SurfaceHolder surfaceHolder;

    /**
     * Straight-line distance between the first two pointers, e.g. (0,0) and (30,40) give 50;
     * callers call it only when getPointerCount is above one, so index 1 exists.
     */
    private float getPointerDistance(MotionEvent ev) {
        float dx = ev.getX(0) - ev.getX(1);
        float dy = ev.getY(0) - ev.getY(1);

        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Only the direction of change matters: a distance above previousZoom steps zoomLevel up by
     * one, below it steps down by one. An equal distance leaves the level alone but still applies
     * it, which is how the seek bar sets an exact level.
     */
    private void adjustZoom(float pointerDistance) {
        if (streamer != null && this.streamState == n.c_2.STARTED) {
            // prepareCamera runs before the parameters are read and written back.
            prepareCamera();

            Log.d(this.TAG, "Set Camera.Parameters manually");

            Camera.Parameters parameters = this.streamer.g();
            if (parameters != null) {
                if (parameters.isZoomSupported()) {
                    int maxZoom = parameters.getMaxZoom();
                    Log.d(this.TAG, "maxZoom " + maxZoom);
                    float newZoom;

                    if (pointerDistance > this.previousZoom) {
                        newZoom = zoomLevel;

                        // Stepping only below maxZoom and only above zero keeps zoomLevel between
                        // 0 and maxZoom.
                        if (newZoom < maxZoom) {
                            zoomLevel++;
                        }

                        // The seek bar shows the level as a percentage of maxZoom, e.g. level 15
                        // of 30 gives 50.
                        zoomSeekBar.setProgress((int)(zoomLevel * 100 /maxZoom),false);

                    } else if (pointerDistance < this.previousZoom) {
                        newZoom = zoomLevel;

                        if (newZoom > 0) {
                            zoomLevel--;
                        }

                        zoomSeekBar.setProgress((int)(zoomLevel * 100 /maxZoom),false);
                    }

                    // Storing the new distance makes the next move event compare against this one,
                    // so a pinch zooms one step per move event rather than by the total spread.
                    this.previousZoom = pointerDistance;
                    parameters.setZoom((int)zoomLevel) ;
                    this.streamer.a(parameters);
                }
            }
        }
    }

    private void createStreamer2(SurfaceHolder holder) {
        Log.d(this.TAG, "createStreamer()");
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        q builder = new q();
        List<CameraInfo> cameras = CameraListProvider.getCameraList(MainActivity.this, false);

        // With no camera the method returns after a toast, so no streamer is built.
        if (cameras == null || cameras.size() == 0) {
            showToast(MainActivity.this.getString(R.string.no_camera_found));
            return;
        }

        CameraInfo selected_cam = BroadcastSettings.getActiveCamera(cameras, MainActivity.this);

        builder.a((Context) MainActivity.this);
        builder.a((n.f_2) MainActivity.this);
        builder.a("Larix/1.0.28");

        a_2 ac = new a_2();
        // Preference values are stored as strings; a non-numeric value makes parseInt or
        // parseFloat throw here.
        ac.c = Integer.parseInt(pref.getString(MainActivity.this.getString(R.string.sample_rate_key), MainActivity.this.getString(R.string.sample_rate_default)));
        ac.b = Integer.parseInt(pref.getString(MainActivity.this.getString(R.string.channel_count_key), MainActivity.this.getString(R.string.channel_count_default)));
        ac.a = BroadcastSettings.getAudioSource(MainActivity.this);
        ac.d = BroadcastSettings.getAudioBitrate(MainActivity.this);
        builder.a(ac);
        // The video path needs the surface holder and display rotation; the audio-only path passes
        // a fresh u, no holder, and builds with AUDIO_ONLY.
        if (!this.audioOnly) {
            builder.a(false);

            h cf = new h();
            cf.b = "continuous-video";
            builder.a(cf);
            builder.b(pref.getString(MainActivity.this.getString(R.string.cam_key), MainActivity.this.getString(R.string.cam_default)));

            u vc = new u();
            vc.d = BroadcastSettings.getStreamSize(selected_cam, MainActivity.this, streamQuality);
            vc.b = Float.parseFloat(pref.getString(MainActivity.this.getString(R.string.fps_key), MainActivity.this.getString(R.string.fps_default)));
            vc.c = Integer.parseInt(pref.getString(MainActivity.this.getString(R.string.key_frame_interval_key), MainActivity.this.getString(R.string.key_frame_interval_default)));
            if (streamQuality == StreamQuality.Level.VERYGOOD)
                vc.a = 700000;
            else
                vc.a = 350000;

            builder.a(vc);
            int rotation = getWindowManager().getDefaultDisplay().getRotation();

            builder.b(rotation);
            builder.a(holder);

            // The builder may return null, so each streamer call below is guarded.
            this.streamer = builder.d();

            if (this.streamer != null) {
                this.streamer.d();
                this.streamer.b();
            }
        } else {
            builder.a(new u());
            this.streamer = builder.a(n.g.AUDIO_ONLY);

            if (this.streamer != null) {
                this.streamer.b();
            }
        }
    }

    /**
     * surfaceChanged and surfaceDestroyed only log; the holder is kept after destruction, which is
     * what lets onResume rebuild on it.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.d(TAG, "surfaceChanged() " + width + "x" + height);
        }

        public void surfaceCreated(SurfaceHolder holder) {
            Log.d(TAG, "surfaceCreated()");
            // A second surfaceCreated does not build another streamer; it calls e() then d() on
            // the existing one.
            if (MainActivity.this.surfaceHolder != null) {
                Log.e(TAG, "SurfaceHolder already exists");

                if (MainActivity.this.streamer != null) {
                    MainActivity.this.streamer.e();
                    MainActivity.this.streamer.d();
                }
            } else {
                MainActivity.this.surfaceHolder = holder;
                MainActivity.this.createStreamer2(MainActivity.this.surfaceHolder);
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "surfaceDestroyed()");
        }
    };

    private void initZoomSeekBar() {
        zoomSeekBar.setDelegate(new PhotoEditorSeekBar.PhotoEditorSeekBarDelegate() {
            @Override
            public void onProgressChanged(int id, int value) {

                // previousZoom is passed unchanged, so neither branch in adjustZoom fires
                // and this level, scaled from the percentage, is applied as is.
                if (streamer != null) {
                    Camera.Parameters parameters = streamer.g();
                    if (parameters != null && parameters.isZoomSupported()) {
                        // Converts the percentage back to a level, e.g. value 50 with maxZoom 30
                        // gives 15.
                        zoomLevel = value * parameters.getMaxZoom() / 100;
                    }
                }
                adjustZoom(previousZoom);
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(MainActivity.this.layoutResId);
        MainActivity.this.surfaceView.getHolder().addCallback(this.surfaceCallback);
        MainActivity.this.surfaceView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getActionMasked();
                // Pinch zoom: remember distance on second finger down, zoom on move
                if (event.getPointerCount() > 1) {
                    // 5 and 2 are the masked actions ACTION_POINTER_DOWN and ACTION_MOVE (without the pointer index).
                    if (action == 5)
                        previousZoom = getPointerDistance(event);
                    else if (action == 2) {

                        // Any exception from changing zoom during a move is dropped, so a failure
                        // does not escape the touch listener.
                        try {
                            adjustZoom(getPointerDistance(event));
                        } catch (Exception error) {
                        }
                    }
                }

                // Returning true consumes every touch, including the first down, so the view keeps
                // getting the pointer-down and move events that the pinch needs.
                return true;
            }
        });
        MainActivity.this.initPreview();
        MainActivity.this.setFullscreen(true);
        MainActivity.this.initPreferences();
        MainActivity.this.initStreamer();
        initZoomSeekBar();

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean action_done = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Passing a value one below or above previousZoom forces the zoom-out or zoom-in
                // branch in adjustZoom; that value then becomes previousZoom, so repeated presses
                // keep stepping.
                adjustZoom (this.previousZoom - 1);
                action_done = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                adjustZoom (this.previousZoom + 1);
                action_done = true;
                break;
        }
        // A handled volume key returns true so the default volume change does not also run; other
        // keys go to the superclass.
        return action_done || super.onKeyDown(keyCode, event);
    }


    /** Pausing ends the broadcast and releases the streamer's camera, as onResume builds a new streamer. */
    @Override
    protected void onPause() {
        if (streamer != null) {
            stopBroadcast();
            streamer.j();
        }
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        // On the first resume the holder is still null and surfaceCreated builds the streamer
        // instead, so this branch runs only when coming back after a pause.
        if (MainActivity.this.surfaceHolder != null) {
            Log.d(this.TAG, "Resuming after pause");
            this.createStreamer2(MainActivity.this.surfaceHolder);
        }
    }
}
