/*
 * Stand-in for the streaming SDK's camera streamer (not served; obfuscated name). It keeps its
 * video, camera and orientation configs; video capture opens the chosen Camera1 camera and applies the
 * camera settings; flip moves to the other configured camera; a snapshot writes a frame of the stream
 * size (blank: no frames are encoded here). With Camera2 it opens the camera device and keeps the
 * capture request builder, to which the camera settings' AF mode is applied; no session is started.
 */
package com.e.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class s extends n {

    /** Stream orientation: a landscape, b portrait. */
    public enum a_2 { a, b }

    final Context context;
    final u videoConfig;
    final List<com.e.a.f_2> cameras;
    h cameraSettings;
    final boolean useCamera2;
    Surface surface;
    i surfaceSize;
    a_2 orientation;
    int rotation;
    String cameraId;
    private Camera camera;
    private CameraDevice cameraDevice;
    private CaptureRequest.Builder requestBuilder;

    s(Context context, u videoConfig, List<com.e.a.f_2> cameras, h cameraSettings, boolean useCamera2, String cameraId) {
        this.context = context;
        this.videoConfig = videoConfig;
        this.cameras = cameras;
        this.cameraSettings = cameraSettings;
        this.useCamera2 = useCamera2;
        this.cameraId = cameraId;
    }

    /** Starts video capture on the chosen camera. */
    public void d() {
        if (useCamera2 && cameraDevice == null && cameraId != null) {
            openCamera2();
            return;
        }
        if (!useCamera2 && camera == null && cameraId != null) {
            try {
                camera = Camera.open(Integer.parseInt(cameraId));
                if (cameraSettings != null) {
                    b(cameraSettings);
                }
            } catch (RuntimeException e) {
                setState(c_2.FAILED);
                return;
            }
        }
        setState(c_2.STARTED);
    }

    private void openCamera2() {
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice device) {
                    cameraDevice = device;
                    try {
                        requestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
                        if (cameraSettings != null) {
                            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, cameraSettings.e);
                        }
                        setState(c_2.STARTED);
                    } catch (Exception e) {
                        setState(c_2.FAILED);
                    }
                }

                @Override
                public void onDisconnected(CameraDevice device) {
                    device.close();
                }

                @Override
                public void onError(CameraDevice device, int error) {
                    device.close();
                    setState(c_2.FAILED);
                }
            }, new Handler(Looper.getMainLooper()));
        } catch (Exception e) {
            setState(c_2.FAILED);
        }
    }

    /** Stops video capture. */
    public void e() {
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
            requestBuilder = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /** Releases the streamer. */
    public void j() {
        e();
        c();
        setState(c_2.STOPPED);
    }

    /** The Camera1 parameters, null without an open Camera1 camera. */
    public Camera.Parameters g() {
        return camera != null ? camera.getParameters() : null;
    }

    public void a(Camera.Parameters parameters) {
        if (camera != null) {
            camera.setParameters(parameters);
        }
    }

    /** Applies the camera settings (focus mode, white balance, antibanding, exposure). */
    public void b(h settings) {
        cameraSettings = settings;
        Camera.Parameters parameters = g();
        if (parameters != null) {
            if (settings.b != null) parameters.setFocusMode(settings.b);
            if (settings.c != null) parameters.setWhiteBalance(settings.c);
            if (settings.d != null) parameters.setAntibanding(settings.d);
            parameters.setExposureCompensation(settings.a);
            a(parameters);
        }
    }

    /** The Camera2 request builder of the capture, null when none was handed in. */
    public CaptureRequest.Builder n() {
        return requestBuilder;
    }

    public void a(CaptureRequest.Builder builder) {
        requestBuilder = builder;
    }

    /** The id of the camera in use. */
    public String m() {
        return cameraId;
    }

    /** Switches to the next configured camera. */
    public void i() {
        if (cameras.size() < 2) {
            return;
        }
        int index = 0;
        for (int k = 0; k < cameras.size(); k++) {
            if (cameras.get(k).a.equals(cameraId)) {
                index = k;
            }
        }
        e();
        cameraId = cameras.get((index + 1) % cameras.size()).a;
        d();
    }

    /** The stream's video size. */
    public i l() {
        return videoConfig != null ? videoConfig.d : null;
    }

    public void b(i size) {
        surfaceSize = size;
    }

    /** The display rotation (Surface.ROTATION_*). */
    public void l(int rotation) {
        this.rotation = rotation;
    }

    public void m(a_2 orientation) {
        this.orientation = orientation;
    }

    /** Writes a frame of the stream size to the file in the format. */
    public void a(File file, Bitmap.CompressFormat format, int quality) {
        i size = l() != null ? l() : new i(2, 2);
        Bitmap frame = Bitmap.createBitmap(size.a, size.b, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(format, quality, out);
        } catch (Exception ignored) {
        }
        frame.recycle();
    }

    public u getVideoConfig() {
        return videoConfig;
    }
}
