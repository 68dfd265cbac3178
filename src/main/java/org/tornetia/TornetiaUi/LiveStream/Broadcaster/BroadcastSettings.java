/*
 * Reads the camera choice and the channel count from the default shared preferences, picks a
 * stream size for a quality level, and decides between Camera1 and Camera2. Every other getter
 * returns a fixed value.
 */
package org.tornetia.TornetiaUi.LiveStream.Broadcaster;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.media.MediaRecorder;
import android.preference.PreferenceManager;

import com.e.a.n;

import java.util.List;

import org.tornetia.TornetiaUi.LiveStream.Broadcaster.BroadcasterView.StreamQuality;
import org.tornetia.messenger.R;

/**
 * The broadcaster's settings: the chosen camera and stream size from the stored preferences, and the
 * fixed audio, focus, colour and snapshot settings the streamer is built with.
 */
public final class BroadcastSettings {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The camera stored as chosen, else the first one. */
    public static CameraInfo getActiveCamera(List<CameraInfo> cameras, Context context) {
        // A stored id that matches no listed camera falls through to the first camera.
        String id = prefs(context).getString(context.getString(R.string.cam_key), context.getString(R.string.cam_default));
        for (CameraInfo camera : cameras) {
            if (camera.id.equals(id)) {
                return camera;
            }
        }
        // The list must not be empty, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        return cameras.get(0);
    }

    /**
     * The largest of the camera's sizes, in landscape order, no taller than the quality's height; the
     * smallest one when none is.
     */
    public static n.i getStreamSize(CameraInfo camera, Context context, StreamQuality.Level quality) {
        n.i best = null, smallest = null;
        for (n.i size : camera.sizes) {
            // An entry qualifies when its b is at most the quality's height, and the largest a*b
            // product wins; on a tie the earlier entry stays. For GOOD (480) with entries
            // 1280/720, 640/480 and 320/240, the first is skipped and 640/480 wins.
            if (size.b <= quality.height && (best == null || size.a * size.b > best.a * best.b)) {
                best = size;
            }
            // The smallest product is tracked regardless of height and is used only when nothing
            // qualifies; an empty size array returns null.
            if (smallest == null || size.a * size.b < smallest.a * smallest.b) {
                smallest = size;
            }
        }
        return best != null ? best : smallest;
    }

    /** Camera2 only when every camera supports more than the legacy level. */
    public static boolean shouldUseCamera2(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] ids = manager.getCameraIdList();
            // With no cameras, the method stays on Camera1.
            if (ids.length == 0) {
                return false;
            }
            for (String id : ids) {
                Integer level = manager.getCameraCharacteristics(id).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                // A camera with no reported level counts as legacy, and a single legacy camera is
                // enough to make the method return false.
                if (level == null || level == CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static int getAudioSource(Context context) {
        return MediaRecorder.AudioSource.CAMCORDER;
    }

    /** 64 kbit/s per channel. */
    public static int getAudioBitrate(Context context) {
        // The stored channel count is a string and must parse as an integer, or a
        // NumberFormatException escapes; for 2 channels this gives 128000.
        int channels = Integer.parseInt(prefs(context).getString(context.getString(R.string.channel_count_key), context.getString(R.string.channel_count_default)));
        return 64000 * channels;
    }

    /** 0 is continuous focus, 1 infinity. */
    public static int getFocusMode(Context context) {
        return 0;
    }

    public static String getWhiteBalance(Context context) {
        return Camera.Parameters.WHITE_BALANCE_AUTO;
    }

    public static String getAntibanding(Context context) {
        return Camera.Parameters.ANTIBANDING_AUTO;
    }

    public static int getCamera2WhiteBalance(Context context) {
        return CameraMetadata.CONTROL_AWB_MODE_AUTO;
    }

    public static int getCamera2Antibanding(Context context) {
        return CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_AUTO;
    }

    public static int getExposureCompensation(Context context) {
        return 0;
    }

    public static Bitmap.CompressFormat getSnapshotFormat(Context context) {
        return Bitmap.CompressFormat.JPEG;
    }

    public static int getSnapshotQuality(Context context) {
        return 90;
    }
}
