package org.tornetia.VidofilmPackages.LiveStream.Broadcaster.BroadcasterView;

import android.view.SurfaceHolder;

import c.g.a.r;

import e.a.d_2;

/**
 * The preview surface's callback: the first surface builds the streamer, a later one restarts the
 * kept streamer's capture; a size change reaches the streamer; a lost surface stops the capture.
 */
class StreamerSurfaceCallback implements SurfaceHolder.Callback {

    private final MainActivityGLES activity;

    StreamerSurfaceCallback(MainActivityGLES activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        d_2.a("MainActivityGLES", "surfaceCreated()");
        if (activity.surfaceHolder != null) {
            if (activity.activeStreamer != null) {
                activity.streamer.g();
                activity.streamer.f();
            }
        } else {
            activity.surfaceHolder = holder;
            MainActivityGLES.access$25200(activity, holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (activity.activeStreamer != null) {
            activity.streamer.b(new r.i_2(width, height));
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (activity.streamer != null) {
            activity.streamer.e();
        }
    }
}
