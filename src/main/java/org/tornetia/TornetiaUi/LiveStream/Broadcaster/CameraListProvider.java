/*
 * Builds the camera list the broadcaster chooses from, either through Camera2 characteristics or
 * by opening each Camera1 device in turn. Each entry carries the camera's id and its sizes, built
 * from the width and height the platform reports, kept in the reported order.
 */
package org.tornetia.TornetiaUi.LiveStream.Broadcaster;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import com.e.a.n;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's cameras with their capture sizes, from Camera1 or from Camera2. A camera that cannot
 * be read is left out.
 */
public final class CameraListProvider {

    public static List<CameraInfo> getCameraList(Context context, boolean useCamera2) {
        List<CameraInfo> cameras = new ArrayList<>();
        if (useCamera2) {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                // If listing the ids fails, the outer catch returns whatever has been collected so
                // far, which may be nothing.
                for (String id : manager.getCameraIdList()) {
                    StreamConfigurationMap map;
                    try {
                        map = manager.getCameraCharacteristics(id).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    } catch (Exception ignored) {
                        continue;
                    }
                    // Sizes for SurfaceTexture output are the ones a preview surface can take; a
                    // camera with no map or no sizes is skipped.
                    Size[] outputs = map != null ? map.getOutputSizes(SurfaceTexture.class) : null;
                    if (outputs == null || outputs.length == 0) {
                        continue;
                    }
                    n.i[] sizes = new n.i[outputs.length];
                    for (int k = 0; k < outputs.length; k++) {
                        sizes[k] = new n.i(outputs[k].getWidth(), outputs[k].getHeight());
                    }
                    cameras.add(new CameraInfo(id, sizes));
                }
            } catch (Exception ignored) {
            }
            return cameras;
        }
        // Camera1 ids are indexes, stored as strings, which is the form getActiveCamera compares
        // against.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera camera = null;
            try {
                camera = Camera.open(id);
                Camera.Parameters parameters = camera.getParameters();
                // When the device reports no separate video sizes, the preview sizes are used
                // instead.
                List<Camera.Size> supported = parameters.getSupportedVideoSizes() != null
                        ? parameters.getSupportedVideoSizes() : parameters.getSupportedPreviewSizes();
                if (supported != null && !supported.isEmpty()) {
                    n.i[] sizes = new n.i[supported.size()];
                    for (int k = 0; k < sizes.length; k++) {
                        sizes[k] = new n.i(supported.get(k).width, supported.get(k).height);
                    }
                    cameras.add(new CameraInfo(Integer.toString(id), sizes));
                }
            } catch (RuntimeException ignored) {
            } finally {
                if (camera != null) {
                    // The camera is released in finally, so a camera that was opened is never held
                    // after the read, even when the read fails.
                    camera.release();
                }
            }
        }
        return cameras;
    }
}
