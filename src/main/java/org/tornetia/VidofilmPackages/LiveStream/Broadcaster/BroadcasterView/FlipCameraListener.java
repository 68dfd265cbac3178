package org.tornetia.VidofilmPackages.LiveStream.Broadcaster.BroadcasterView;

import android.view.View;

import c.g.a.r;

/**
 * The flip button: the streamer moves to the other camera, whose zoom starts at 0.
 */
class FlipCameraListener implements View.OnClickListener {

    private final MainActivityGLES activity;

    FlipCameraListener(MainActivityGLES activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.activeStreamer != null && activity.streamState == r.c_2.STARTED) {
            activity.zoomStep = 0;
            activity.streamer.i();
            activity.updateAspectRatio();
        }
    }
}
