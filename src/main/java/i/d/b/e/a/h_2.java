/*
 * Static bridges to BroadcastSettings that take and return a_2 values instead of CameraInfo.
 * Cameras are rebuilt as CameraInfo on the way in, and the results are mapped back. The
 * context-only methods pass the context to the BroadcastSettings getter named in their comment and
 * return its value unchanged.
 */
package i.d.b.e.a;

import android.content.Context;

import c.g.a.r;

import com.e.a.n;

import java.util.List;

import org.tornetia.TornetiaUi.LiveStream.Broadcaster.BroadcastSettings;
import org.tornetia.TornetiaUi.LiveStream.Broadcaster.CameraInfo;
import org.tornetia.TornetiaUi.LiveStream.Broadcaster.BroadcasterView.StreamQuality;

/**
 * BroadcastSettings under its obfuscated names.
 */
public final class h_2 {

    /** getActiveCamera. */
    public static a_2 a(List<a_2> cameras, Context context) {
        // infos is filled in the same order as cameras, so an index into one is the same index
        // into the other.
        CameraInfo[] infos = new CameraInfo[cameras.size()];
        for (int k = 0; k < infos.length; k++) {
            infos[k] = info(cameras.get(k));
        }
        CameraInfo active = BroadcastSettings.getActiveCamera(java.util.Arrays.asList(infos), context);
        // indexOf matches by equals against the rebuilt infos, and the a_2 at that position is
        // returned. If the chosen camera matches none, indexOf gives -1 and get throws.
        return cameras.get(java.util.Arrays.asList(infos).indexOf(active));
    }

    /** getStreamSize. */
    public static r.i_2 a(a_2 camera, Context context, StreamQuality.Level quality) {
        // The settings work on CameraInfo, so the camera is rebuilt first; the returned size's a
        // and b fields are then copied into an r.i_2.
        n.i size = BroadcastSettings.getStreamSize(info(camera), context, quality);
        return new r.i_2(size.a, size.b);
    }

    /**
     * Makes a new CameraInfo from the id and sizes on every call; nothing is cached.
     */
    private static CameraInfo info(a_2 camera) {
        return new CameraInfo(camera.a, camera.b);
    }

    /** shouldUseCamera2. */
    public static boolean a(Context context) {
        return BroadcastSettings.shouldUseCamera2(context);
    }

    /** getAudioSource. */
    public static int b(Context context) {
        return BroadcastSettings.getAudioSource(context);
    }

    /** getAntibanding. */
    public static String c(Context context) {
        return BroadcastSettings.getAntibanding(context);
    }

    /** getCamera2Antibanding. */
    public static int d(Context context) {
        return BroadcastSettings.getCamera2Antibanding(context);
    }

    /** getAudioBitrate. */
    public static int e(Context context) {
        return BroadcastSettings.getAudioBitrate(context);
    }

    /** getWhiteBalance. */
    public static String f(Context context) {
        return BroadcastSettings.getWhiteBalance(context);
    }

    /** getCamera2WhiteBalance. */
    public static int g(Context context) {
        return BroadcastSettings.getCamera2WhiteBalance(context);
    }

    /** getExposureCompensation. */
    public static int h(Context context) {
        return BroadcastSettings.getExposureCompensation(context);
    }

    /** getFocusMode. */
    public static int i(Context context) {
        return BroadcastSettings.getFocusMode(context);
    }
}
