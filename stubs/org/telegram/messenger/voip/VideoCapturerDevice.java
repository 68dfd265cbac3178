/*
 * Stand-in for the messenger core's VideoCapturerDevice: the call's camera capturer. No camera is
 * opened here; it holds the frames' SurfaceTextureHelper (the call effects) and the camera filter.
 */
package org.telegram.messenger.voip;

import android.content.Context;

import org.webrtc.SurfaceTextureHelper;

public class VideoCapturerDevice {

    private static VideoCapturerDevice instance;
    private static int cameraFilter;

    private final SurfaceTextureHelper surfaceTextureHelper;

    public VideoCapturerDevice(Context context) {
        surfaceTextureHelper = SurfaceTextureHelper.create("VideoCapturerThread", context);
        instance = this;
    }

    /** The helper of the running capturer, null when no call camera runs. */
    public static SurfaceTextureHelper getSurfaceTextureHelper() {
        return instance != null ? instance.surfaceTextureHelper : null;
    }

    /** The camera's own colour effect (0 is none). */
    public static void setCameraFilters(int filter) {
        cameraFilter = filter;
    }

    public static int getCameraFilters() {
        return cameraFilter;
    }

    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
    }
}
