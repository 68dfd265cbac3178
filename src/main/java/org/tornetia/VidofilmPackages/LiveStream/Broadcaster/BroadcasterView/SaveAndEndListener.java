package org.tornetia.VidofilmPackages.LiveStream.Broadcaster.BroadcasterView;

import android.content.DialogInterface;

/**
 * The end dialog's Save and End: as End, keeping the stream.
 */
class SaveAndEndListener extends EndBroadcastListener {

    SaveAndEndListener(MainActivityGLES activity) {
        super(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        end(true);
    }
}
