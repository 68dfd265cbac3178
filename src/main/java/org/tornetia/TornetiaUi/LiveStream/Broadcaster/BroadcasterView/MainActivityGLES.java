/*
 * Runs a live-broadcast screen that streams either camera video with audio or audio alone, and
 * maps touch, pinch, volume-key and gesture input onto camera zoom and focus. createStreamer3
 * reads shared preferences and BroadcastSettings, fills a builder, and stores the built object in
 * both streamer and the inherited activeStreamer. In video mode that happens on the first
 * surfaceCreated; in audio-only mode onCreate calls it directly. Zoom is kept as a 0–100 step
 * count in the inherited zoomLevel. Each new input value is compared with previousZoom to step
 * that count by one. The count is then applied through Camera.Parameters or a Camera2 crop region,
 * depending on useCamera2. toggleBroadcast, onConfigurationChanged and onResume keep orientation,
 * display rotation and the preview aspect ratio in step with the device.
 */
package org.tornetia.TornetiaUi.LiveStream.Broadcaster.BroadcasterView;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.core.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import com.e.a.h;
import com.e.a.n;
import com.e.a.s;
import com.e.a.t;
import com.e.a.u;

import evvator.Vidofilm.AppLog;

import java.io.File;
import java.util.List;

import org.tornetia.TornetiaUi.LiveStream.Broadcaster.BroadcastSettings;
import org.tornetia.TornetiaUi.LiveStream.Broadcaster.CameraInfo;
import org.tornetia.TornetiaUi.LiveStream.Broadcaster.CameraListProvider;
import org.tornetia.TornetiaUi.LiveStream.Broadcaster.SnapshotFiles;
import org.tornetia.TornetiaUi.events.ActivityEventHub;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.tornetia.messenger.R;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.PhotoEditorSeekBar;
import org.telegram.ui.Components.voip.CheckableImageView;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class MainActivityGLES extends BaseStreamActivity {
    /**
     * Set in onResume as the inverse of the adjust-stream-orientation preference. When true,
     * starting a broadcast locks the screen orientation and onConfigurationChanged stops passing
     * orientation changes to the streamer.
     */
    private boolean orientationLocked;
    /**
     * Starts as the active camera chosen by BroadcastSettings and sizes the main stream. The
     * search for a second camera later reassigns it on every loop pass, so afterwards it holds the
     * last camera in the list.
     */
    private CameraInfo selectedCamera;
    /**
     * Assigned only in createStreamer3. Most handlers null-check the inherited activeStreamer and
     * then call this field, which works because both are set together after a successful build.
     */
    private s streamer;
    /**
     * Stays null until the first surfaceCreated and is never cleared in surfaceDestroyed. A later
     * surfaceCreated therefore takes the resume branch instead of building a second streamer, and
     * onResume uses null to show the controls.
     */
    private SurfaceHolder surfaceHolder;

    private final String logTag = "MainActivityGLES";

    /**
     * Holds the video frame size, frame rate, key-frame interval and bitrate in video mode. In
     * audio-only mode a fresh, unfilled instance is passed instead.
     */
    private u streamConfig;

    private boolean verticalVideo;

    /**
     * Read once in onCreate. When true, the Camera2 choice comes straight from preferences, and
     * createStreamer3 also passes a max buffer item count.
     */
    private boolean devOptions;

    /**
     * Only assigned inside an SDK check in onCreate, so it stays false below Lollipop and every
     * zoom or focus path takes its Camera1 branch there.
     */
    private boolean useCamera2;

    /**
     * Filled once in createStreamer3 and reused afterwards. The Camera1 gesture handlers change
     * only its focus field and resubmit the whole object, so the exposure, white-balance and
     * antibanding values are sent again with it.
     */
    private h cameraSettings = new h();

    /**
     * After createStreamer3 this holds the id of the last camera whose id differs from the
     * preferred one. It is paired with size2 when the second camera is configured.
     */
    String selectedCameraId = null;

    /**
     * Receives every touch event from TouchListener before pinch handling, so double tap and long
     * press work alongside pinch zoom.
     */
    private GestureDetectorCompat gestureDetector;

    /**
     * PINCH TO ZOOM
     */
    private float pinchDistance(MotionEvent event) {
        // Euclidean distance between pointers 0 and 1. Callers must guarantee at least two
        // pointers, as TouchListener does by checking getPointerCount first.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Zoom Camera1
     */
    private void zoomCamera1(float distance) {
        // Acts only while the stream is STARTED. Only the direction of distance relative to
        // previousZoom matters, not its size, so each call moves zoomLevel by at most one step,
        // kept within 0 to 100. An equal value leaves the level unchanged but still reapplies it.
        if (activeStreamer != null && streamState == n.c_2.STARTED) {
            prepareCamera();
            android.util.Log.d("MainActivityGLES", "Set Camera.Parameters manually");
            // The parameters can come back null or without zoom support; either way the call does
            // nothing, and zoomLevel and previousZoom stay as they were.
            Camera.Parameters camParams = streamer.g();
            if (camParams != null && camParams.isZoomSupported()) {
                int maxZoom = camParams.getMaxZoom();
                android.util.Log.d("MainActivityGLES", "maxZoom " + maxZoom);
                if (distance > previousZoom) {
                    if (zoomLevel < 100) zoomLevel++;
                    zoomSeekBar.setProgress((int) zoomLevel, false);
                } else if (distance < previousZoom) {
                    if (zoomLevel > 0) zoomLevel--;
                    zoomSeekBar.setProgress((int) zoomLevel, false);
                }
                // Storing the new value makes the next pinch move compare against this one.
                // Continued spreading therefore keeps stepping up one level per event.
                previousZoom = distance;
                int zoomStep = (int) zoomLevel;
                // Multiplying before dividing keeps the integer result usable: with maxZoom 30 and
                // zoomLevel 50, 30 * 50 / 100 gives setZoom(15), whereas 50 / 100 would truncate
                // to 0.
                camParams.setZoom(maxZoom * zoomStep / 100);
                streamer.a(camParams);
            }
        }
    }

    /**
     * Zoom Camera2
     */
    private void zoomCamera2(CaptureRequest.Builder builder, float ratio) {
        // Camera2 classes exist only from Lollipop on; on older devices this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (activeStreamer != null && streamState == n.c_2.STARTED) {
                prepareCamera();
                android.util.Log.d("MainActivityGLES", "Set Camera2 CaptureRequest manually");
                // The id returned here is used as the camera id for the characteristics lookup.
                // Any failure from that lookup or below is caught at the end of the method, so the
                // zoom is simply not applied.
                String id=streamer.m();
                CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);
                try {
                    CameraCharacteristics c = manager.getCameraCharacteristics(id);
                    if (builder != null && c != null) {
                        // The maximum digital zoom ratio bounds the tightest crop: at zoomLevel
                        // 100 the crop is the active array divided by this ratio.
                        float scaler = c.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
                        if (ratio > previousZoom) {
                            if (zoomLevel < 100) zoomLevel++;
                            zoomSeekBar.setProgress((int) zoomLevel, false);
                        } else if (ratio < previousZoom) {
                            if (zoomLevel > 0) zoomLevel--;
                            zoomSeekBar.setProgress((int) zoomLevel, false);
                        }
                        previousZoom = ratio;
                        android.util.Log.d("MainActivityGLES", "zoom_level " + zoomLevel);
                        // With a ratio of 1.0 or less no crop is set. The builder is still passed
                        // on below, so the focus mode the caller set still takes effect.
                        if (scaler > 1.0f) {
                            Rect rect = c.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                            int sWidth = (int) (rect.width() / scaler);
                            int sHeight = (int) (rect.height() / scaler);
                            // The offset grows linearly with zoomLevel: with a 4000-wide array and
                            // scaler 4.0, sWidth is 1000, and zoomLevel 50 gives (4000 - 1000) / 2
                            // * 50 / 100 = 750; zoomLevel 100 crops to sWidth.
                            int xCenterSize = (int) ((rect.width() - sWidth) / 2 * zoomLevel / 100);
                            int yCenterSize = (int) ((rect.height() - sHeight) / 2 * zoomLevel / 100);
                            // Clearing the low two bits rounds the offset down to a multiple of 4,
                            // for example 750 becomes 748. Using the same offset on both sides
                            // keeps the crop centred.
                            int left = xCenterSize - (xCenterSize & 3);
                            int top = yCenterSize - (yCenterSize & 3);
                            // For a 4000x3000 array with ratio 4.0 at zoomLevel 50, the offsets
                            // are 748 and 560, giving the rectangle (748, 560, 3252, 2440), a crop
                            // of about 1.6x.
                            Rect zoomRect = new Rect(left, top, rect.width() - left, rect.height() - top);
                            builder.set(CaptureRequest.SCALER_CROP_REGION, zoomRect);
                        }
                        android.util.Log.d("MainActivityGLES", "builder");
                        streamer.a(builder);
                    }
                } catch (Exception e) {
                    android.util.Log.d("MainActivityGLES", "Exception");
                    android.util.Log.e("MainActivityGLES", android.util.Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * Ties the streamer's life to the preview SurfaceView's surface. It is registered only in
     * video mode.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            android.util.Log.d(logTag, "surfaceChanged() " + width + "x" + height);
            if (activeStreamer != null) {
                // Passes every new surface size on to an existing streamer. Before one is built,
                // the change is only logged.
                streamer.b(new n.i(width, height));
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            AppLog.debug(logTag, "surfaceCreated()");
            // A non-null holder means the surface was recreated, as when returning to the screen.
            // The existing streamer gets d() and b() again, the event hub is set to state 1 and
            // the stream resumes. On the first creation the holder is stored and the streamer is
            // built.
            if (surfaceHolder != null) {
                AppLog.warning(logTag, "SurfaceHolder already exists");
                if (activeStreamer != null) {
                    streamer.d();
                    streamer.b();
                }
                ActivityEventHub.getInstance(MainActivityGLES.this).setState(eventId, 1);
                resumeStream();
            } else {
                surfaceHolder = holder;
                createStreamer3(surfaceHolder);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            android.util.Log.d(logTag, "surfaceDestroyed()");
            // Tears down with e(), c() and j() in that order. It checks streamer directly, and
            // publishes state -1 to the event hub whether or not a streamer existed.
            if (streamer != null) {
                streamer.e();
                streamer.c();
                streamer.j();
            }
            ActivityEventHub.getInstance(MainActivityGLES.this).setState(eventId, -1);
        }
    };

    /**
     * Builds the streamer from preferences and settings. The holder may be null only in audio-only
     * mode, because the video branch reads its surface. The camera list is fetched with
     * useCamera2, so onCreate must set that flag first.
     */
    private final void createStreamer3(SurfaceHolder holder) {
        android.util.Log.d(logTag, "createStreamer()");
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        t sb = new t();
        List<CameraInfo> cameras = CameraListProvider.getCameraList(this, useCamera2);
        // With no camera found, no video streamer is built; only a toast is shown.
        if (audioOnly || (cameras != null && cameras.size() != 0)) {
           // With an empty list, as in audio-only mode on a device without cameras, selectedCamera
           // keeps its previous value.
           if (cameras != null && cameras.size() != 0) selectedCamera = BroadcastSettings.getActiveCamera(cameras, this);
            sb.a((Context) this);
            sb.a((n.f_2) this);
            sb.a("Larix/1.0.28");
            if (devOptions) {
                // The preference is stored as a string and parsed, with 200 as the default. A
                // non-numeric value throws NumberFormatException out of this method.
                int mb = Integer.parseInt(prefs.getString(getString(R.string.max_buffer_items_key), Integer.toString(200)));
                sb.a(mb);
            }
            {
                com.e.a.a_2 conf = new com.e.a.a_2();
                // Sample rate and channel count are parsed from string preferences with defaults
                // from resources. Together with the audio source and bitrate from
                // BroadcastSettings, they fill the audio configuration passed to the builder.
                conf.c = Integer.parseInt(prefs.getString(getString(R.string.sample_rate_key), getString(R.string.sample_rate_default)));
                conf.b = Integer.parseInt(prefs.getString(getString(R.string.channel_count_key), getString(R.string.channel_count_default)));
                conf.a = BroadcastSettings.getAudioSource(this);
                conf.d = BroadcastSettings.getAudioBitrate(this);
                sb.a(conf);
            }
            if (!audioOnly) {
                n.i streamSize;

                sb.a(useCamera2);
                {
                    // Focus mode 1 selects fixed focus. For Camera2 that is autofocus off with
                    // focus distance 0, which Camera2 treats as infinity, and for Camera1 it is
                    // FOCUS_MODE_INFINITY. Any other value selects continuous video focus.
                    int expMode = BroadcastSettings.getFocusMode(this);
                    if (useCamera2) {
                        switch(expMode) {
                            case 1:
                                cameraSettings.e = CaptureRequest.CONTROL_AF_MODE_OFF;
                                cameraSettings.f = 0.0f;
                                break;
                            default:
                                cameraSettings.e = CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO;
                                break;
                        }

                        cameraSettings.g = BroadcastSettings.getCamera2WhiteBalance(this);
                        cameraSettings.h = BroadcastSettings.getCamera2Antibanding(this);
                    } else {
                        switch(expMode) {
                            case 1:
                                cameraSettings.b = Camera.Parameters.FOCUS_MODE_INFINITY;
                                break;
                            default:
                                cameraSettings.b = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
                                break;
                        }
                        cameraSettings.c = BroadcastSettings.getWhiteBalance(this);
                        cameraSettings.d = BroadcastSettings.getAntibanding(this);
                    }
                    // Exposure compensation is shared by both camera APIs and is set after the
                    // API-specific fields, so one settings object is passed either way.
                    cameraSettings.a = BroadcastSettings.getExposureCompensation(this);
                    sb.a(cameraSettings);
                }
                {
                    streamConfig = new u();
                    streamSize = BroadcastSettings.getStreamSize(selectedCamera, this, streamQuality);
                    android.util.Log.d(logTag, "Stream size: " + Integer.toString(streamSize.a) + "x" + Integer.toString(streamSize.b));
                    int orientation = getResources().getConfiguration().orientation;
                    // In portrait the width and height are swapped, so a 1280x720 stream size is
                    // configured as 720x1280.
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        streamConfig.d = new n.i(streamSize.b, streamSize.a);
                    } else {
                        streamConfig.d = streamSize;
                    }
                    streamConfig.b = Float.parseFloat(prefs.getString(getString(R.string.fps_key), getString(R.string.fps_default)));
                    streamConfig.c = Integer.parseInt(prefs.getString(getString(R.string.key_frame_interval_key), getString(R.string.key_frame_interval_default)));
                    // Only the VERYGOOD quality level gets 700000. Every other level gets 350000.
                    if (streamQuality == StreamQuality.Level.VERYGOOD) streamConfig.a = 700000;
                    else streamConfig.a = 350000;
                }
                sb.a(streamConfig);
                sb.a(holder.getSurface());
                sb.a(new n.i(surfaceView.getWidth(), surfaceView.getHeight()));
                {
                    // The orientation constant and the display rotation are taken at build time.
                    // toggleBroadcast and onConfigurationChanged update them later.
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        sb.c(s.a_2.b);
                    } else {
                        sb.c(s.a_2.a);
                    }
                    sb.b(getWindowManager().getDefaultDisplay().getRotation());
                }
                // The main camera id comes from preferences, not from selectedCamera, so the
                // stream size may have been worked out for a different camera than this one.
                String id = prefs.getString(getString(R.string.cam_key),
                        getString(R.string.cam_default));
                {
                    com.e.a.f_2 cs = new com.e.a.f_2();
                    cs.a = id;
                    cs.c = streamSize;
                    sb.a(cs);
                    sb.b(id);
                    android.util.Log.d(logTag, "Camera #" + id + " size: " + Integer.toString(streamSize.a) + "x" + Integer.toString(streamSize.b));
                }

                // Pick a size for the other camera: exact match, then same aspect ratio, then any smaller size
                boolean isFound=false;
                n.i size2=null;
                // In this branch the check at the top guarantees a non-null, non-empty list. A
                // second camera is configured only when there is more than one.
                if (cameras.size() > 1) {
                    for (int i = 0; i < cameras.size(); ++i) {
                        selectedCamera = cameras.get(i);
                        // Every camera whose id differs from the main one is visited, so with
                        // three or more cameras the last such camera overwrites size2 and
                        // selectedCameraId.
                        if (!selectedCamera.id.equals(id)) {
                            selectedCameraId = selectedCamera.id;
                            isFound=false;
                            for (int k = 0; k < selectedCamera.sizes.length; ++k) {
                                if (selectedCamera.sizes[k].a == streamSize.a && selectedCamera.sizes[k].b == streamSize.b) {
                                    size2 = new n.i(selectedCamera.sizes[k].a, selectedCamera.sizes[k].b);
                                    isFound=true;
                                    break;
                                }
                            }
                            if(!isFound) {
                                for (int k = 0; k < selectedCamera.sizes.length; ++k) {
                                    // The ratio test accepts a smaller width within 1% of the
                                    // stream's aspect ratio. For a 1280x720 stream, 960x540 passes
                                    // with a difference of 0, while 640x480 fails with a
                                    // difference of 0.333.
                                    if (selectedCamera.sizes[k].a < streamSize.a && Math.abs((double)streamSize.a / (double)streamSize.b / ((double)selectedCamera.sizes[k].a / (double)selectedCamera.sizes[k].b) - 1.0) < 0.01) {
                                        size2 = new n.i(selectedCamera.sizes[k].a, selectedCamera.sizes[k].b);
                                        isFound=true;
                                        break;
                                    }
                                }
                            }
                            if(!isFound) {
                                for (int k = 0; k < selectedCamera.sizes.length; ++k) {
                                    // This pass ignores aspect ratio and takes the first size that
                                    // fits inside the stream in both dimensions.
                                    if (selectedCamera.sizes[k].b <= streamSize.b && selectedCamera.sizes[k].a <= streamSize.a) {
                                        size2 = new n.i(selectedCamera.sizes[k].a, selectedCamera.sizes[k].b);
                                        isFound=true;
                                        break;
                                    }
                                }
                            }
                            if (!isFound) {
                                // The last fallback reads the first listed size, so a camera
                                // reaching this point must list at least one size.
                                size2 = new n.i(selectedCamera.sizes[0].a, selectedCamera.sizes[0].b);
                            }
                        }
                    }
                    // size2 stays null only when every listed camera has the main id. In that case
                    // no second camera is configured and the flip button stays hidden.
                    if(size2 != null) {
                        com.e.a.f_2 cs = new com.e.a.f_2();
                        cs.a = selectedCameraId;
                        cs.c = size2;
                        sb.a(cs);
                        android.util.Log.d(logTag, "Camera #" + selectedCameraId + " size: " + Integer.toString(size2.a) + "x" + Integer.toString(size2.b));
                    }

                    flipButton.setVisibility(size2 != null ? View.VISIBLE : View.INVISIBLE);
                }else {
                    flipButton.setVisibility(View.INVISIBLE );
                }
                // A null result leaves activeStreamer unset, so the handlers that check it do
                // nothing.
                streamer = sb.d();
                if (streamer != null) {
                    activeStreamer = streamer;
                    streamer.d();
                    streamer.b();
                    updatePreviewAspectRatio();
                }

            } else {
                {
                    // Audio-only mode still passes an empty video configuration and then builds
                    // with the AUDIO_ONLY mode. Only b() is called afterwards.
                    streamConfig = new u();
                    sb.a(streamConfig);
                }

                streamer = sb.a(n.g.AUDIO_ONLY);
                if (streamer != null) {
                    activeStreamer = streamer;
                    streamer.b();
                    updatePreviewAspectRatio();
                }
            }
        } else {
            showToast(getString(R.string.no_camera_found));
        }
    }

    private void updateFlipButtonLayout(int orientation) {
        // These are the same positions createButtons uses: bottom-left in portrait, and
        // bottom-right with swapped margins in landscape.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            flipButton.setLayoutParams(LayoutHelper.createFrame(38, 38.0f, Gravity.BOTTOM | Gravity.LEFT, 16.0f, 0.0f, 0.0f, 5.0f));
        } else {
            flipButton.setLayoutParams(LayoutHelper.createFrame(38, 38.0f, Gravity.BOTTOM | Gravity.RIGHT, 0.0f, 0.0f, 5.0f, 16.0f));
        }
    }

    private void setControlsVisible(boolean visible) {
        // The main controls and the side controls are shown as opposites. The side controls are
        // left alone while a broadcast is busy.
        controlsView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!busy) sideControlsView.setVisibility(!visible ? View.VISIBLE : View.GONE);
    }

    private void setupZoomSeekBar() {
        zoomSeekBar.setDelegate(new PhotoEditorSeekBar.PhotoEditorSeekBarDelegate() {
            @Override
            public void onProgressChanged(int progress, int visible) {
                // The seek bar sets zoomLevel directly. Passing previousZoom to the zoom method
                // makes its comparison equal, so the level is applied as chosen without an extra
                // step.
                zoomLevel = visible;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && useCamera2) {
                    // zoomCamera1 does its own streamer and state checks, but the Camera2 path
                    // reads the builder first, so it must stop here when there is no streamer.
                    if (activeStreamer == null) return;
                    CaptureRequest.Builder builder = streamer.n();
                    if (builder == null) return;
                    builder.set(CaptureRequest.CONTROL_AF_MODE,
                            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                    zoomCamera2(builder, previousZoom);
                } else {
                    zoomCamera1(previousZoom);
                }

            }
        });
    }

    private void updatePreviewAspectRatio() {
        // Every caller reaches this only after streamer is non-null. A null size leaves the aspect
        // ratio unchanged.
        n.i size = streamer.l();
        if (size != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                aspectRatioView.setAspectRatio(size.a());
            } else {
                aspectRatioView.setAspectRatio(size.b());
            }
        }
    }

    private void createButtons() {
        int orientation = getResources().getConfiguration().orientation;

        // The flip button is hidden entirely in audio-only mode and is added to rootLayout here,
        // so this must run before setContentView in onCreate.
        flipButton = new CheckableImageView(ApplicationLoader.applicationContext);

        Theme.liveButtonBackground.setColorFilter(Theme.colorFilter);
        flipButton.setBackgroundDrawable(Theme.liveButtonBackground);

        // mutate() gives this button its own drawable state, so the alpha of 204 (about 80% of
        // 255) does not change other users of the same resource.
        Drawable d = getResources().getDrawable(R.drawable.btn_flip).mutate();
        d.setAlpha(204);
        flipButton.setImageDrawable(d);
        flipButton.setScaleType(ImageView.ScaleType.CENTER);
        if (audioOnly) {
            flipButton.setVisibility(View.GONE);
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            rootLayout.addView(flipButton, LayoutHelper.createFrame(38, 38.0f, Gravity.BOTTOM | Gravity.LEFT, 16.0f, 0.0f, 0.0f, 5.0f));
        } else {
            rootLayout.addView(flipButton, LayoutHelper.createFrame(38, 38.0f, Gravity.BOTTOM | Gravity.RIGHT, 0.0f, 0.0f, 5.0f, 16.0f));
        }

        shootButton = new CheckableImageView(this);
        shootButton.setBackgroundResource(R.drawable.bg_voip_icon_btn);
        d = getResources().getDrawable(R.drawable.btn_shoot).mutate();
        d.setAlpha(204);
        shootButton.setImageDrawable(d);
        shootButton.setScaleType(ImageView.ScaleType.CENTER);
        shootButton.setChecked(false);
    }

    @Override
    public void onStreamStateChanged(n.c_2 state) {
        super.onStreamStateChanged(state);

        // After the base class handles the new state, the main controls are hidden on every state
        // change, and the side controls are shown unless busy.
        setControlsVisible(false);
    }

    @Override
    protected void toggleBroadcast() {
        // With busy false a tap starts the broadcast; with busy true it ends the broadcast, asking
        // first when confirmEnd is set.
        if (activeStreamer != null) {
            if (!busy) {
                busy = true;
                setLoading(false);
                boolean result = startStreaming();
                // On success the button switches to the stop drawable, the current rotation and
                // orientation are sent, and the screen is locked if orientationLocked. On failure
                // busy is reset so the next tap retries.
                if (result) {
                    busy = true;
                    if (broadcastButton != null)
                        broadcastButton.setBackgroundResource(R.drawable.btn_stop);
                    int rotation = getWindowManager().getDefaultDisplay().getRotation();
                    streamer.l(rotation);
                    if (orientationLocked) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                    }

                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                        streamer.m(s.a_2.a);
                    } else {
                        streamer.m(s.a_2.b);
                    }
                } else {
                    busy = false;
                }
                setLoading(false);
            } else {
                if(confirmEnd) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
                    builder.setMessage(LocaleController.getString("AreYouSureEndLive", R.string.AreYouSureEndLive));
                    builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // After stopping, sensor-driven orientation is restored and the
                            // current display rotation is passed on, undoing the lock taken at
                            // start.
                            stopBroadcast();

                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            int rotation = getWindowManager().getDefaultDisplay().getRotation();
                            streamer.l(rotation);
                        }
                    });
                    builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
                    builder.create().show();
                }else {
                    endBroadcast(false);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        int orientation = getResources().getConfiguration().orientation;
        // The flip button is repositioned even when no streamer exists yet.
        updateFlipButtonLayout(orientation);

        super.onConfigurationChanged(configuration);
        if (activeStreamer != null) {
            // The orientation constant is sent only when orientation is not locked. Rotation and
            // the preview aspect ratio are updated either way.
            if (!orientationLocked) {
                if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                    streamer.m(s.a_2.a);
                } else {
                    streamer.m(s.a_2.b);
                }
            }
            if (!audioOnly) {
            }
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            streamer.l(rotation);

            updatePreviewAspectRatio();

            String rot = Integer.toString(n.f(rotation));
            android.util.Log.d(logTag, "onConfigurationChanged; orientation: " + Integer.toString(orientation) + ", rotation is: " + rot);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preference flags are read before any streamer is built, because createStreamer3 depends
        // on devOptions and useCamera2.
        createButtons();

        setContentView(rootLayout);

        gestureDetector = new GestureDetectorCompat(this, new GestureListener());

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        devOptions = prefs.getBoolean(getString(R.string.pref_devopts_key), Boolean.parseBoolean(getString(R.string.pref_devopts_default)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(devOptions) {
                useCamera2 = prefs.getBoolean(getString(R.string.pref_camera2_key), Boolean.parseBoolean(getString(R.string.pref_camera2_default)));
            }else {
                useCamera2 = BroadcastSettings.shouldUseCamera2(this);
            }
        }

        // Audio-only mode builds at once with no surface. Video mode waits for surfaceCreated, and
        // only then attaches the touch handling.
        if (audioOnly) {
            createStreamer3(null);
        } else {
            surfaceView.getHolder().addCallback(surfaceCallback);
            surfaceView.setOnTouchListener(new TouchListener());
        }

        initPreview();

        setFullscreen(true);

        initStreamer();

        initListeners();

        setupZoomSeekBar();

        flipButton.setOnClickListener(flipClickListener);
        shootButton.setOnClickListener(snapshotClickListener);
    }

    /**
     * Both gestures act only while the stream is STARTED. A double tap returns to continuous video
     * focus, and a long press fixes focus at infinity.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (activeStreamer != null && streamState == n.c_2.STARTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && useCamera2) {
                    CaptureRequest.Builder builder = streamer.n();
                    if (builder != null) {
                        builder.set(CaptureRequest.CONTROL_AF_MODE,
                                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                        // Passing previousZoom reapplies the builder without stepping zoomLevel.
                        zoomCamera2(builder, previousZoom);
                    }
                } else {
                    // Camera1 has no per-request builder, so the focus mode is changed in the
                    // shared settings and the whole set is resubmitted.
                    cameraSettings.b = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
                    streamer.b(cameraSettings);
                }
                showToast(getString(R.string.new_focus_continuous_video));
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (activeStreamer != null && streamState == n.c_2.STARTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && useCamera2) {
                    CaptureRequest.Builder builder = streamer.n();
                    if (builder != null) {
                        builder.set(CaptureRequest.CONTROL_AF_MODE,
                                CaptureRequest.CONTROL_AF_MODE_OFF);
                        // A focus distance of 0 means infinity in Camera2. Autofocus must be off
                        // first, or the camera does not use the manual distance.
                        builder.set(CaptureRequest.LENS_FOCUS_DISTANCE,
                                0.0f);
                        zoomCamera2(builder, previousZoom);
                    }
                } else {
                    cameraSettings.b = Camera.Parameters.FOCUS_MODE_INFINITY;
                    streamer.b(cameraSettings);
                }
                showToast(getString(R.string.new_focus_infinity));
            }
        }
    }

    class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();
            // Every event goes to the gesture detector first, so double tap and long press are
            // detected even during a pinch.
            gestureDetector.onTouchEvent(event);

            if (event.getPointerCount() > 1) {
                if (action == MotionEvent.ACTION_POINTER_DOWN) {
                    // Seeding previousZoom with the distance when the second finger lands makes
                    // the first move compare against it. At 300px apart, a move to 320 steps zoom
                    // up one level and a later move to 315 steps it down one.
                    previousZoom = pinchDistance(event);
                } else if (action == MotionEvent.ACTION_MOVE) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && useCamera2) {
                            CaptureRequest.Builder builder = streamer.n();
                            if (builder != null) {
                                builder.set(CaptureRequest.CONTROL_AF_MODE,
                                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                                zoomCamera2(builder, pinchDistance(event));
                            }
                        } else {
                            zoomCamera1(pinchDistance(event));
                        }
                    } catch (Exception e) {

                    }
                }
            }

            // Returning true consumes the touch, so the view keeps receiving the move events of
            // the gesture. Exceptions during zoom are ignored and the event is still consumed.
            return true;
        }
    }

    View.OnClickListener flipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (activeStreamer != null && streamState == n.c_2.STARTED) {
                // Resetting zoomLevel makes the next zoom step start from 0 on the newly selected
                // camera. frontCamera is toggled to match, and the preview aspect ratio is
                // refreshed.
                zoomLevel = 0;
                streamer.i();
                frontCamera = !frontCamera;
                updatePreviewAspectRatio();
            }
        }
    };

    View.OnClickListener snapshotClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (activeStreamer != null && streamState == n.c_2.STARTED) {
                Bitmap.CompressFormat format = BroadcastSettings.getSnapshotFormat(MainActivityGLES.this);
                // A null file means no snapshot is requested and an error toast appears instead.
                // Otherwise the success toast with the file path is shown right after the request
                // call returns.
                File file = SnapshotFiles.createSnapshotFile(MainActivityGLES.this, format);
                if (file != null) {
                    int quality = BroadcastSettings.getSnapshotQuality(MainActivityGLES.this);
                    streamer.a(file, format, quality);
                    String msg = String.format(getString(R.string.snapshot_saved_to), file.toString());
                    showToast(msg);
                } else {
                    showToast(getString(R.string.err_snapshot_failed));
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && useCamera2) {
                        CaptureRequest.Builder builder = streamer.n();
                        if (builder != null) {
                            builder.set(CaptureRequest.CONTROL_AF_MODE,
                                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                            // Passing previousZoom plus or minus 1 makes the comparison inside the
                            // zoom method always step exactly one level. previousZoom then shifts
                            // by 1 as well, so repeated presses keep stepping the same way.
                            zoomCamera2(builder, previousZoom + 1.0f);
                        }
                    } else {
                        zoomCamera1(previousZoom + 1.0f);
                    }
                } catch (Exception e) {
                    // An exception, such as reading the builder with no streamer, marks the key as
                    // unhandled so the system's default handling runs. When zoomCamera1 simply
                    // returns because the stream is not STARTED, the key is still consumed.
                    handled = false;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && useCamera2) {
                        CaptureRequest.Builder builder = streamer.n();
                        if (builder != null) {
                            builder.set(CaptureRequest.CONTROL_AF_MODE,
                                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                            zoomCamera2(builder, previousZoom - 1.0f);
                        }
                    } else {
                        zoomCamera1(previousZoom - 1.0f);
                    }
                } catch (Exception e) {
                    handled = false;
                }
                break;
            default:
                handled = false;
                break;
        }

        // Keys other than the two volume keys, and volume presses that failed, are passed on to
        // the base class.
        return handled || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sensor-driven orientation is restored on every resume, releasing any lock from an
        // earlier broadcast.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // Controls are shown only in video mode before the first surface exists, because once a
        // surface exists the stream-state handler manages their visibility.
        if (!audioOnly && surfaceHolder == null) {
            setControlsVisible(true);
        }

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        // The stored preference means "adjust stream orientation", so the lock flag is its
        // inverse, with the default taken from a boolean resource string.
        orientationLocked = !prefs.getBoolean(getString(R.string.adjust_stream_orientation_key), Boolean.parseBoolean(getString(R.string.adjust_stream_orientation_default)));

        verticalVideo = prefs.getBoolean(getString(R.string.vertical_video_key), Boolean.parseBoolean(getString(R.string.vertical_video_default)));

        if (surfaceHolder != null) {
            android.util.Log.d(logTag, "Resuming after pause");
        }
    }
}
