package org.tornetia.VidofilmPackages.LiveStream.Broadcaster.BroadcasterView;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

/**
 * The end dialog's End: the broadcast stops without saving and the screen follows the sensor again.
 */
class EndBroadcastListener implements DialogInterface.OnClickListener {

    final MainActivityGLES activity;

    EndBroadcastListener(MainActivityGLES activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        end(false);
    }

    void end(boolean save) {
        activity.stopBroadcast(save);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        activity.streamer.l(activity.getWindowManager().getDefaultDisplay().getRotation());
    }
}
