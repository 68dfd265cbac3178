/*
 * Handles the result of PlaylistManager.loadSavedChannel, which PlaylistCreateFragment.trySave
 * starts when a new playlist is saved. A Long result becomes the playlist's channel id, and the
 * save goes on through uploadAvatar when a cover was uploaded, otherwise straight to savePlaylist.
 * Any other success object is ignored.
 */
package app.playlist;

import vod.api.VodApi;

import android.widget.Toast;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;

class ChannelCreateCallback implements VodApi.Callback2 {
    final PlaylistCreateFragment fragment;

    ChannelCreateCallback(PlaylistCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof Long) {
            fragment.playlist.setChannelId((Long) object);
            if (fragment.uploadedPhoto != null) {
                fragment.uploadAvatar();
            } else {
                fragment.savePlaylist();
            }
        }
    }

    @Override
    public void onFailure2(int error) {
        // -100: offer to create the playlist channel
        if (error == -100) {
            fragment.showCreateChannelAlert();
        } else {
            // Dialog, flag and toast are changed inside runOnUIThread; clearing saving lets
            // trySave run again after the error.
            AndroidUtilities.runOnUIThread(() -> {
                fragment.dismissProgressDialog();
                fragment.saving = false;
                Toast.makeText(ApplicationLoader.applicationContext,
                        LocaleController.getString("ErrorOccurred", R.string.ErrorOccurred), Toast.LENGTH_LONG).show();
            });
        }
    }
}
