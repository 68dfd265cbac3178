/*
 * Handles the result of VodApi.submitItem, which savePlaylist starts for a new playlist. On a
 * Playlist result it stores the returned object in the fragment and in PlaylistRepository. Then,
 * on the UI thread, it either hands the id to resultCallback and closes, or opens PlaylistFragment
 * in select mode. Any failure ends the save with a toast.
 */
package app.playlist;

import vod.api.VodApi;

import android.os.Bundle;
import android.widget.Toast;

import evvator.Vidofilm.Models.Playlist;

import app.cache.PlaylistRepository;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;

class PlaylistSaveCallback implements VodApi.Callback2 {
    final PlaylistCreateFragment fragment;

    PlaylistSaveCallback(PlaylistCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object object) {
        if (object instanceof Playlist) {
            // The returned object replaces the fragment's own, so the id read below comes from the
            // server's reply.
            fragment.playlist = (Playlist) object;
            PlaylistRepository.getInstance(fragment.getCurrentAccount()).update(fragment.playlist);
            AndroidUtilities.runOnUIThread(() -> {
                fragment.dismissProgressDialog();
                if (fragment.resultCallback != null) {
                    fragment.resultCallback.a(fragment.playlist.getId());
                    fragment.finishFragment();
                } else {
                    Bundle args = new Bundle();
                    args.putLong("playlist_id", fragment.playlist.getId());
                    args.putBoolean("only_select", true);
                    fragment.presentFragment(new PlaylistFragment(args), true);
                }
            });
        }
    }

    @Override
    public void onFailure2(int error) {
        AndroidUtilities.runOnUIThread(() -> {
            fragment.dismissProgressDialog();
            // Clearing saving lets the user press done again after the error.
            fragment.saving = false;
            Toast.makeText(ApplicationLoader.applicationContext,
                    LocaleController.getString("ErrorOccurred", R.string.ErrorOccurred), Toast.LENGTH_LONG).show();
        });
    }
}
