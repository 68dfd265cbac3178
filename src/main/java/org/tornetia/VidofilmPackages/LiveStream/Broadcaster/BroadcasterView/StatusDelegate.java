package org.tornetia.VidofilmPackages.LiveStream.Broadcaster.BroadcasterView;

import android.hardware.camera2.CaptureRequest;

import org.telegram.ui.Components.PhotoEditorSeekBar;

/**
 * The zoom bar's delegate: the chosen step is applied as is (the last input is passed again, so the
 * zoom methods do not step it), through Camera2's crop region or Camera1's zoom.
 */
class StatusDelegate implements PhotoEditorSeekBar.PhotoEditorSeekBarDelegate {

    private final MainActivityGLES activity;

    StatusDelegate(MainActivityGLES activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(int id, int value) {
        activity.zoomStep = value;
        if (activity.useCamera2) {
            CaptureRequest.Builder builder = activity.streamer.l();
            if (builder == null) return;
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
            MainActivityGLES.access$30100(activity, builder, activity.zoomLevel);
        } else {
            MainActivityGLES.access$30200(activity, activity.zoomLevel);
        }
    }
}
