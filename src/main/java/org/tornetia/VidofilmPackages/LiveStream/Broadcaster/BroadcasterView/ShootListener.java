/*
 * A tap does something only while a streamer exists and the stream state is STARTED. Then the
 * snapshot format is read from the broadcast settings and SnapshotFiles creates a file for it. A
 * created file goes to the streamer with that format and the configured quality, and the toast
 * shows the file's path. A null file shows the failure message instead, and the streamer is not
 * called.
 */
package org.tornetia.VidofilmPackages.LiveStream.Broadcaster.BroadcasterView;

import android.graphics.Bitmap;
import android.view.View;

import c.g.a.r;

import java.io.File;

import org.tornetia.TornetiaUi.LiveStream.Broadcaster.BroadcastSettings;
import org.tornetia.TornetiaUi.LiveStream.Broadcaster.SnapshotFiles;
import org.tornetia.messenger.R;

/**
 * The snapshot button: the streamer writes a frame to a new snapshot file, and a toast names it.
 */
class ShootListener implements View.OnClickListener {

    private final MainActivityGLES activity;

    ShootListener(MainActivityGLES activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.activeStreamer != null && activity.streamState == r.c_2.STARTED) {
            Bitmap.CompressFormat format = BroadcastSettings.getSnapshotFormat(activity);
            File file = SnapshotFiles.createSnapshotFile(activity, format);
            if (file != null) {
                activity.streamer.a(file, format, BroadcastSettings.getSnapshotQuality(activity));
                activity.showMessage(String.format(activity.getString(R.string.snapshot_saved_to), file.toString()));
            } else {
                activity.showMessage(activity.getString(R.string.err_snapshot_failed));
            }
        }
    }
}
