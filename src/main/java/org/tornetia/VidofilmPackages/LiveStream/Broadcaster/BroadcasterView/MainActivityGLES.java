/*
 * Runs the broadcasting screen for camera video or audio only: it builds a streamer from shared
 * preferences and camera capabilities, then routes touch, key and configuration events into it. In
 * video mode, creation of the streamer waits for a surface holder; in audio-only mode, onCreate
 * creates it at once with no surface. Pinch gestures and the volume keys step a shared zoomStep
 * between 0 and 100, through setZoomLevel on the Camera path or setZoomCamera2 on the Camera2
 * path, chosen by useCamera2. Double-tap and long-press set continuous or infinity focus along the
 * same two paths. Most handlers return early until activeStreamer is set and streamState is
 * STARTED.
 */
package org.tornetia.VidofilmPackages.LiveStream.Broadcaster.BroadcasterView;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.GestureDetectorCompat;

import java.util.List;

import c.g.a.g_2;
import c.g.a.i_2;
import c.g.a.r;
import c.g.a.w;
import c.g.a.x;
import c.g.a.y;
import e.a.d_2;
import i.d.b.e.a.a_2;
import i.d.b.e.a.h_2;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.voip.CheckableImageView;
import org.tornetia.TornetiaUi.LiveStream.Broadcaster.BroadcasterView.StreamQuality;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class MainActivityGLES extends BroadcasterActivity {
    /**
     * Assigned from the builder in createStreamer2 and copied into the inherited activeStreamer
     * when non-null; handlers test activeStreamer rather than this field before using it.
     */
    w streamer;
    final private String TAG = "MainActivityGLES";
    private a_2 cameraInfo;
    private boolean verticalVideo;
    private y videoConfig;
    /**
     * Created once and filled in createStreamer2 according to useCamera2; the focus gestures later
     * change it and send the same instance back to the streamer.
     */
    private i_2 focusParams = new i_2();
    private boolean devOptionsEnabled;
    /**
     * Holds the inverse of the stored preference, read on each onResume. When false, each
     * configuration change re-sends the stream orientation. When true, starting a broadcast locks
     * the screen orientation instead.
     */
    private boolean adjustStreamOrientation;
    private GestureDetectorCompat gestureDetector;

    /**
     * Shows the spinner while loading; broadcastControls are toggled only when not broadcasting,
     * so a live session never hides or shows them from here.
     */
    private void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if(!isBroadcasting)broadcastControls.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds flipButton and shootButton; onCreate attaches their click listeners later, so this
     * must run first.
     */
    private void createControls() {
        int orientation = getResources().getConfiguration().orientation;
        flipButton = new CheckableImageView(ApplicationLoader.applicationContext);
        Theme.liveButtonBackground.setColorFilter(Theme.colorFilter);
        flipButton.setBackgroundDrawable(Theme.liveButtonBackground);
        Drawable d = getResources().getDrawable(org.tornetia.messenger.R.drawable.btn_flip).mutate();
        // An alpha of 204 out of 255 draws the icon at about 80 percent opacity; mutate() keeps
        // the change off other users of the same drawable.
        d.setAlpha(204);
        flipButton.setImageDrawable(d);
        flipButton.setScaleType(ImageView.ScaleType.CENTER);
        if(audioOnly)flipButton.setVisibility(View.GONE);
        // Same placement as updateButtonLayout, which repeats it when the orientation changes
        // later.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootLayout.addView(flipButton, LayoutHelper.createFrame(38, 38, Gravity.LEFT | Gravity.BOTTOM, 16, 0, 0, 5));
        } else {
            rootLayout.addView(flipButton, LayoutHelper.createFrame(38, 38, Gravity.RIGHT | Gravity.BOTTOM, 0, 0, 5, 16));
        }
        shootButton = new CheckableImageView(this);
        shootButton.setBackgroundResource(org.tornetia.messenger.R.drawable.bg_voip_icon_btn);
        d =getResources().getDrawable(org.tornetia.messenger.R.drawable.btn_shoot).mutate();
        d.setAlpha(204);
        shootButton.setImageDrawable(d);
        shootButton.setScaleType(ImageView.ScaleType.CENTER);
        shootButton.setChecked(false);

    }

    private void setupStatusDelegate() {
        statusView.setDelegate(new StatusDelegate(this));
    }

    /**
     * Camera path zoom: each call moves zoomStep by at most one, toward the direction of the new
     * pinch distance compared with the stored zoomLevel, whatever the size of the change. It then
     * maps the step onto the camera's zoom range and writes the parameters back through
     * streamer.a.
     */
    private void setZoomLevel(float zoom) {
        if (activeStreamer == null || streamState != r.c_2.STARTED) return;
        onManualZoom();
        d_2.a("MainActivityGLES", "Set Camera.Parameters manually");
        Camera.Parameters params = streamer.c();
        if (params == null) {
            return;
        }
        if (params.isZoomSupported()) {
            int maxZoom = params.getMaxZoom();
            d_2.a("MainActivityGLES", "maxZoom " + maxZoom);
            // An equal value leaves zoomStep unchanged but still rewrites the zoom, so callers can
            // pass zoomLevel plus or minus 1 to force a step.
            if (zoom > zoomLevel) {
                if (zoomStep < 100) {
                    zoomStep++;
                }
                statusView.showZoom((int) zoomStep, false);
            } else if (zoom < zoomLevel) {
                if (zoomStep > 0) {
                    zoomStep--;
                }
                statusView.showZoom((int) zoomStep, false);
            }
            zoomLevel = zoom;
            // Example: zoomStep 50 with getMaxZoom 60 gives a zoom index of 50 * 60 / 100 = 30;
            // zoomStep 100 gives the maximum index.
            params.setZoom((int) zoomStep * maxZoom / 100);
            streamer.a(params);
        }
    }

    /**
     * Camera2 path zoom: it steps zoomStep the same way as setZoomLevel, turns it into a centred
     * crop of the sensor's active array, sets that on requestBuilder and sends the builder through
     * streamer.a. Any exception is logged and swallowed.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setZoomCamera2(CaptureRequest.Builder requestBuilder, float zoom) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (activeStreamer == null || streamState != r.c_2.STARTED) return;
        onManualZoom();
        d_2.a("MainActivityGLES", "Set Camera2 CaptureRequest manually");
        String mCurrentCameraId = streamer.m();
        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(mCurrentCameraId);
            if (requestBuilder == null || characteristics == null) {
                return;
            }
            // If maxZoom is not above 1.0, no crop region is set, yet the builder with its focus
            // settings is still sent below.
            final float maxZoom = (characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM));
            if (zoom > zoomLevel) {
                if (zoomStep < 100) {
                    zoomStep++;
                }
                statusView.showZoom((int) zoomStep, false);
            } else if (zoom < zoomLevel) {
                if (zoomStep > 0) {
                    zoomStep--;
                }
                statusView.showZoom((int) zoomStep, false);
            }
            zoomLevel = zoom;
            d_2.a("MainActivityGLES", "zoom_level " + zoomStep);
            if (maxZoom > 1.0f) {
                Rect m = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                int minW = (int) (m.width() / maxZoom);
                int minH = (int) (m.height() / maxZoom);
                int difW = m.width() - minW;
                int difH = m.height() - minH;
                // The margin on each side is half of difW scaled by zoomStep, so zoomStep 100
                // leaves minW x minH. Example: a 4000x3000 array with maxZoom 4.0 gives minW 1000
                // and difW 3000. At zoomStep 50 cropW is 750. At zoomStep 100 it is 1500.
                int cropW = (int) (difW / 2.0f * zoomStep / 100.0f);
                int cropH = (int) (difH / 2.0f * zoomStep / 100.0f);
                // Subtracting the low two bits rounds each margin down to a multiple of 4; for
                // example, 750 becomes 748.
                cropW -= cropW & 3;
                cropH -= cropH & 3;
                Rect zoomRect = new Rect(cropW, cropH, m.width() - cropW, m.height() - cropH);
                requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect);
            }
            d_2.a("MainActivityGLES", "builder");
            streamer.a(requestBuilder);
        } catch (Exception e) {
            d_2.a("MainActivityGLES", "Exception");
            d_2.b("MainActivityGLES", Log.getStackTraceString(e));
        }
    }

    /**
     * Euclidean distance between the first two pointers; callers invoke it only when at least two
     * pointers are down.
     */
    private float getPinchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Turns two-finger gestures on the preview into zoom steps; the distance in pixels at the
     * second finger's touch-down becomes the reference zoomLevel.
     */
    class PinchZoomTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent e) {
            final int action = e.getActionMasked();
            // Every event reaches the gesture detector first, so double-tap and long-press still
            // work on the same view.
            gestureDetector.onTouchEvent(e);
            if (e.getPointerCount() > 1) {
                // A move only compares against the stored distance, so the reference has to be
                // taken when the second pointer lands.
                if (action == MotionEvent.ACTION_POINTER_DOWN) {
                    zoomLevel = getPinchDistance(e);
                } else if (action == MotionEvent.ACTION_MOVE) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && useCamera2) {
                            CaptureRequest.Builder builder = streamer.l();
                            if (builder != null) {
                                builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                                setZoomCamera2(builder, getPinchDistance(e));
                            }
                        } else {
                            setZoomLevel(getPinchDistance(e));
                        }
                    } catch (Exception ex) {

                    }
                }
            }
            // Returning true keeps the view receiving the rest of the gesture, which the
            // ACTION_MOVE steps depend on.
            return true;
        }
    }

    /**
     * The flip button is moved even before a streamer exists; the stream orientation and display
     * rotation are pushed only once activeStreamer is set.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = getResources().getConfiguration().orientation;
        updateButtonLayout(orientation);
        super.onConfigurationChanged(newConfig);
        if (activeStreamer == null) return;

        if (!adjustStreamOrientation) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT)
                streamer.m(w.a_2.b);
            else
                streamer.m(w.a_2.a);
        }
        final boolean audioOnly = this.audioOnly;
        final int rotation = this.getWindowManager().getDefaultDisplay().getRotation();
        // The display rotation is passed to the streamer on every configuration change, whatever
        // adjustStreamOrientation says.
        this.streamer.l(rotation);
        updateAspectRatio();
        String rotationString = Integer.toString(r.f(rotation));
        d_2.a("MainActivityGLES", "onConfigurationChanged; orientation: " + Integer.toString(orientation) + ", rotation is: " + rotationString);
    }

    /**
     * Selects resolution.a() in landscape and resolution.b() otherwise for the preview frame; it
     * does nothing while the streamer reports no resolution.
     */
    final void updateAspectRatio() {
        final r.i_2 resolution = this.streamer.n();
        if (resolution == null) return;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            aspectFrame.setAspectRatio(resolution.a());
        else
            aspectFrame.setAspectRatio(resolution.b());
    }

    /**
     * Order matters: the controls exist before setContentView, and the click listeners are
     * attached last, after createControls has assigned the buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createControls();
        setContentView(rootLayout);
        // FocusGestureListener receives its events from PinchZoomTouchListener, which forwards
        // each touch to this detector.
        gestureDetector = new GestureDetectorCompat(this, new FocusGestureListener());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        devOptionsEnabled = prefs.getBoolean(getString(org.tornetia.messenger.R.string.pref_devopts_key), Boolean.parseBoolean(getString(org.tornetia.messenger.R.string.pref_devopts_default)));

        // Below Lollipop, useCamera2 keeps its default false. Otherwise, the developer setting
        // decides when dev options are on, and h_2.a decides when they are off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (devOptionsEnabled) {
                useCamera2 = prefs.getBoolean(getString(org.tornetia.messenger.R.string.pref_camera2_key), Boolean.parseBoolean(getString(org.tornetia.messenger.R.string.pref_camera2_default)));
            } else {
                useCamera2 = h_2.a(this);
            }
        }

        // Audio only builds the streamer now with a null holder. Video needs the surface, because
        // createStreamer2 calls sh.getSurface(), so it waits on surfaceCallback.
        if (audioOnly) {
            createStreamer2(null);
        } else {
            surfaceView.getHolder().addCallback(surfaceCallback);
            surfaceView.setOnTouchListener(new PinchZoomTouchListener());
        }

        initViews();

        showControls(true);

        initButtons();

        initOverlay();

        setupStatusDelegate();

        flipButton.setOnClickListener(flipButtonListener);
        shootButton.setOnClickListener(shootButtonListener);
    }
    /**
     * The id of the non-selected camera, written by the loop in createStreamer2 that picks its
     * size.
     */
    String currentCameraId = null;

    class FocusGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Switches to continuous video focus. On Camera2 the builder goes through setZoomCamera2
         * with the unchanged zoomLevel, so the current crop is kept.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (activeStreamer == null || streamState != r.c_2.STARTED) return true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && useCamera2) {
                CaptureRequest.Builder builder = streamer.l();
                if (builder != null) {
                    builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                    // Passing zoomLevel sends the builder through setZoomCamera2 without
                    // stepping zoomStep.
                    setZoomCamera2(builder, zoomLevel);
                }
            } else {
                focusParams.b = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
                streamer.a(focusParams);
            }
            showMessage(getString(org.tornetia.messenger.R.string.new_focus_continuous_video));
            return true;
        }

        /**
         * Turns autofocus off and sets a focus distance of 0.0, which Camera2 treats as infinity.
         * The Camera path asks for FOCUS_MODE_INFINITY instead.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            if (activeStreamer == null || streamState != r.c_2.STARTED) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && useCamera2) {
                CaptureRequest.Builder builder = streamer.l();
                if (builder != null) {
                    builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                    builder.set(CaptureRequest.LENS_FOCUS_DISTANCE, 0.0f);
                    setZoomCamera2(builder, zoomLevel);
                }
            } else {
                focusParams.b = Camera.Parameters.FOCUS_MODE_INFINITY;
                streamer.a(focusParams);
            }

            showMessage(getString(org.tornetia.messenger.R.string.new_focus_infinity));
        }
    }

    /**
     * The volume keys zoom one step in or out by passing zoomLevel plus or minus 1. They are
     * consumed even when no streamer is active, because the zoom methods then return quietly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: {
                try {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && useCamera2) {
                        CaptureRequest.Builder builder = streamer.l();
                        if (builder != null) {
                            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                            setZoomCamera2(builder, zoomLevel + 1);
                        }
                    } else {
                        setZoomLevel(zoomLevel + 1);
                    }
                    return true;
                } catch (Exception e) {

                }
                break;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && useCamera2) {
                        CaptureRequest.Builder builder = streamer.l();
                        if (builder != null) {
                            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                            setZoomCamera2(builder, zoomLevel - 1);
                        }
                    } else {
                        setZoomLevel(zoomLevel - 1);
                    }
                    return true;
                } catch (Exception e) {

                }
                break;
            }
        }
        // Other keys, and a volume key whose handling threw, fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Re-reads the orientation preferences on every resume, so changes made in settings apply
     * without recreating the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // The spinner is shown until the streamer reports a state through a(r.c_2), which calls
        // setLoading(false).
        if (!audioOnly && surfaceHolder == null) this.setLoading(true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        adjustStreamOrientation = !prefs.getBoolean(getString(org.tornetia.messenger.R.string.adjust_stream_orientation_key), Boolean.parseBoolean(getString(org.tornetia.messenger.R.string.adjust_stream_orientation_default)));
        verticalVideo = prefs.getBoolean(getString(org.tornetia.messenger.R.string.vertical_video_key), Boolean.parseBoolean(getString(org.tornetia.messenger.R.string.vertical_video_default)));

        if (surfaceHolder != null) {
            d_2.a(TAG, "Resuming after pause");
        }
    }

    boolean useCamera2;
    SurfaceHolder surfaceHolder;

    // Static accessors for the private helpers, used from the listener classes.
    static void access$25200(MainActivityGLES gles, SurfaceHolder holder) {
        gles.createStreamer2(holder);
    }

    static void access$30100(MainActivityGLES gles, CaptureRequest.Builder builder, float f) {
        gles.setZoomCamera2(builder, f);
    }

    static void access$30200(MainActivityGLES gles, float f) {
        gles.setZoomLevel(f);
    }

    /**
     * Keeps the flip button bottom-left in portrait and bottom-right in landscape, matching
     * createControls.
     */
    private void updateButtonLayout(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            flipButton.setLayoutParams(LayoutHelper.createFrame(38, 38, Gravity.LEFT | Gravity.BOTTOM, 16, 0, 0, 5));
        } else {
            flipButton.setLayoutParams(LayoutHelper.createFrame(38, 38, Gravity.RIGHT | Gravity.BOTTOM, 0, 0, 5, 16));
        }
    }

    /**
     * Builds the streamer from preferences and camera data. Video requires a non-null holder and
     * at least one camera, otherwise a message is shown and nothing is built. Preference strings
     * go through parseInt and parseFloat, so a malformed value throws.
     */
    private void createStreamer2(SurfaceHolder sh) {
        d_2.a(TAG, "createStreamer()");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        x builder = new x();

        List<a_2> cameras = i.d.b.e.a.d_2.a(this, useCamera2);
        // No camera list means no video streamer. activeStreamer stays unset, and every handler
        // then returns early.
        if (!audioOnly && (cameras == null || cameras.size() == 0)) {
            showMessage(getString(org.tornetia.messenger.R.string.no_camera_found));
            return;
        }
        // Picks the camera info used to compute the stream size below.
        if (cameras != null && cameras.size() != 0) cameraInfo = h_2.a(cameras, this);

        builder.a((Context) this);
        builder.a((r.f_2) this);
        String userAgent = "Larix/1.0.28";
        builder.a(userAgent);
        // The buffer limit is read only with dev options on, and defaults to 200.
        if (devOptionsEnabled)
            builder.a(Integer.parseInt(prefs.getString(getString(org.tornetia.messenger.R.string.max_buffer_items_key), Integer.toString(200))));
        c.g.a.a_2 acfg = new c.g.a.a_2();
        acfg.c = Integer.parseInt(prefs.getString(getString(org.tornetia.messenger.R.string.sample_rate_key), getString(org.tornetia.messenger.R.string.sample_rate_default)));
        acfg.b = Integer.parseInt(prefs.getString(getString(org.tornetia.messenger.R.string.channel_count_key), getString(org.tornetia.messenger.R.string.channel_count_default)));

        acfg.a = h_2.b(this);
        acfg.d = h_2.e(this);
        builder.a(acfg);


        if (!audioOnly) {
            builder.a(useCamera2);

            int focus_mode = h_2.i(this);

            // A focus mode of 1 means infinity focus on both paths; any other value selects
            // continuous focus, matching the double-tap and long-press gestures.
            if (useCamera2) {
                if (focus_mode != 1) {
                    focusParams.e = 3;
                } else {
                    focusParams.e = 0;
                    focusParams.f = 0; // 0.0f
                }
                focusParams.g = h_2.g(this);
                focusParams.h = h_2.d(this);
            } else {
                if (focus_mode != 1) {
                    focusParams.b = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
                } else {
                    focusParams.b = Camera.Parameters.FOCUS_MODE_INFINITY;
                }
                focusParams.c = h_2.f(this);
                focusParams.d = h_2.c(this);
            }

            focusParams.a = h_2.h(this);
            builder.a(focusParams);

            videoConfig = new y();
            r.i_2 size = h_2.a(cameraInfo, this, videoQuality);
            d_2.a(TAG, "Stream size: " + Integer.toString(size.a) + "x" + Integer.toString(size.b));
            int orientation = getResources().getConfiguration().orientation;
            // In portrait the two dimensions are swapped, so a 1280x720 size is configured as
            // 720x1280.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                videoConfig.d = new r.i_2(size.b, size.a);
            } else {
                videoConfig.d = size;
            }
            videoConfig.b = Float.parseFloat(prefs.getString(getString(org.tornetia.messenger.R.string.fps_key), getString(org.tornetia.messenger.R.string.fps_default)));
            videoConfig.c = Integer.parseInt(prefs.getString(getString(org.tornetia.messenger.R.string.key_frame_interval_key), getString(org.tornetia.messenger.R.string.key_frame_interval_default)));
            // videoConfig.a is 700000 for VERYGOOD quality and 350000 for any other level.
            if (videoQuality == StreamQuality.Level.VERYGOOD) {
                videoConfig.a = 700000;
            } else {
                videoConfig.a = 350000;
            }
            builder.a(videoConfig);
            // This is the point where a video build needs the surface holder.
            builder.a(sh.getSurface());
            builder.a(new r.i_2(surfaceView.getWidth(), surfaceView.getHeight()));
            if (orientation == Configuration.ORIENTATION_PORTRAIT)
                builder.c(w.a_2.b);
            else
                builder.c(w.a_2.a);
            // The display rotation is given at build time; onConfigurationChanged and
            // toggleBroadcast update it later through streamer.l.
            builder.b(this.getWindowManager().getDefaultDisplay().getRotation());

            String cameraId = prefs.getString(getString(org.tornetia.messenger.R.string.cam_key), getString(org.tornetia.messenger.R.string.cam_default));
            g_2 cis = new g_2();
            cis.a = cameraId;
            cis.c = size;
            builder.a(cis);
            builder.b(cameraId);
            d_2.a(TAG, "Camera #" + cameraId + " size: " + Integer.toString(size.a) + "x" + Integer.toString(size.b));
            // With more than two cameras, each non-selected camera overwrites otherSize and
            // currentCameraId, so the last one in the list is the one registered.
            if (cameras.size() > 1) {
                // Size for the other camera: exact match, then same aspect ratio, then any smaller size, else its first size.
                r.i_2 otherSize = null;
                boolean has_size = false;
                for (int i = 0; i < cameras.size(); ++i) {
                    cameraInfo = cameras.get(i);
                    if (!cameraInfo.a.equals(cameraId)) {
                        currentCameraId = cameraInfo.a;
                        has_size = false;

                        for (int j = 0; j < cameraInfo.b.length; ++j) {
                            if (cameraInfo.b[j].a == size.a &&
                                    cameraInfo.b[j].b == size.b) {
                                otherSize = new r.i_2(cameraInfo.b[j].a, cameraInfo.b[j].b);
                                has_size = true;
                                break;
                            }
                        }
                        if (!has_size) {
                            // Second choice: a narrower size whose aspect ratio is within 1
                            // percent. Example: for 1280x720 (1.778), 960x540 matches, while
                            // 640x480 (1.333, ratio off by 33 percent) does not.
                            for (int j = 0; j < cameraInfo.b.length; ++j) {
                                if (cameraInfo.b[j].a < size.a) {
                                    double r1 = size.a / (double) size.b;
                                    double r2 = cameraInfo.b[j].a / (double) cameraInfo.b[j].b;
                                    if (Math.abs((r1 / r2) - 1.0) < 0.01) {
                                        otherSize = new r.i_2(cameraInfo.b[j].a, cameraInfo.b[j].b);
                                        has_size = true;
                                        break;
                                    }
                                }
                            }
                        }

                        // Third choice: the first size no larger in either dimension.
                        if (!has_size) {
                            for (int j = 0; j < cameraInfo.b.length; ++j) {
                                if (cameraInfo.b[j].b <= size.b &&
                                        cameraInfo.b[j].a <= size.a) {
                                    otherSize = new r.i_2(cameraInfo.b[j].a, cameraInfo.b[j].b);
                                    has_size = true;
                                    break;
                                }
                            }
                        }

                        if (!has_size) {
                            otherSize = new r.i_2(cameraInfo.b[0].a, cameraInfo.b[0].b);
                        }
                    }
                }
                // The flip button is visible only when a second camera got a size registered, so
                // flipping always has a configured target.
                if (otherSize != null) {
                    cis = new g_2();
                    cis.a = currentCameraId;
                    cis.c = otherSize;
                    builder.a(cis);
                    d_2.a(TAG, "Camera #" + currentCameraId + " size: " + Integer.toString(otherSize.a) + "x" + Integer.toString(otherSize.b));
                }

                flipButton.setVisibility(otherSize == null ? View.INVISIBLE : View.VISIBLE);
            } else {
                flipButton.setVisibility(View.INVISIBLE);
            }

            // A null result leaves activeStreamer unset and every handler inert; the flip button
            // visibility has already been set.
            streamer = builder.d();

            if (streamer != null) {
                activeStreamer = streamer;
                streamer.g();
                streamer.f();
                updateAspectRatio();
            }

        } else {
            // Audio only still passes an empty video config to the builder before requesting the
            // AUDIO_ONLY streamer.
            videoConfig = new y();
            builder.a(videoConfig);

            streamer = builder.a(r.g_2.AUDIO_ONLY);
            if (streamer != null) {
                activeStreamer = streamer;
                streamer.f();
                updateAspectRatio();
            }
        }
    }

    private SurfaceHolder.Callback surfaceCallback = new StreamerSurfaceCallback(this);

    /**
     * Starts the broadcast when idle; when live, it either asks End, Save and End or Cancel, or
     * stops directly when saving is not allowed.
     */
    @Override
    protected void toggleBroadcast() {
        if (activeStreamer == null) return;

        d_2.a("MainActivityGLESdev", "broadcastClick at time=" + System.currentTimeMillis());
        if (!isBroadcasting) {
            // isBroadcasting is set before startBroadcast runs and is reset to false if that call
            // fails.
            isBroadcasting = true;
            updateButtons(false);

            if (startBroadcast()) {
                isBroadcasting = true;
                if (broadcastButton != null) broadcastButton.setBackgroundResource(org.tornetia.messenger.R.drawable.btn_stop);

                final int rotation = this.getWindowManager().getDefaultDisplay().getRotation();
                // The current rotation and orientation are pushed at start because the screen may
                // be locked in place just after.
                this.streamer.l(rotation);

                // Locked only when adjustStreamOrientation is true, which fixes the stream
                // orientation for the whole broadcast.
                if (adjustStreamOrientation) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    streamer.m(w.a_2.b);
                else
                    streamer.m(w.a_2.a);
            } else {
                isBroadcasting = false;
            }

            updateButtons(false);
        } else {
            if(canSaveStream) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(LocaleController.getString("AppName", org.tornetia.messenger.R.string.AppName));
                builder.setMessage(LocaleController.getString("AreYouSureEndLive", org.tornetia.messenger.R.string.AreYouSureEndLive));
                builder.setPositiveButton(LocaleController.getString("End", org.tornetia.messenger.R.string.End), new EndBroadcastListener(this));
                builder.setNeutralButton(LocaleController.getString("SaveAndEnd", org.tornetia.messenger.R.string.SaveAndEnd), new SaveAndEndListener(this));
                builder.setNegativeButton(LocaleController.getString("Cancel", org.tornetia.messenger.R.string.Cancel), null);
                AlertDialog alert = builder.create();
                alert.show();
            }else {
                stopBroadcast(false);
            }
        }
    }

    /**
     * Every state change reported to the activity clears the loading spinner after the base class
     * handles it.
     */
    @Override
    public void a(final r.c_2 state) {
        super.a(state);
        setLoading(false);
    }

    Path path = null;

    /**
     * FlipCameraListener switches between the cameras registered in createStreamer2.
     */
    View.OnClickListener flipButtonListener = new FlipCameraListener(this);

    View.OnClickListener shootButtonListener = new ShootListener(this);
}
