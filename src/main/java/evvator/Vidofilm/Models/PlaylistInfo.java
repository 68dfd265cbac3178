/*
 * Read-only Gson model of a playlist snapshot: a version number, the playlists and the ids of
 * changed playlists.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaylistInfo {
    @SerializedName("version")
    private long version;

    /**
     * This is null rather than empty when "playlists" is absent, so check for null before
     * iterating; the same applies to the change ids.
     */
    @SerializedName("playlists")
    private List<Playlist> playlists;

    /**
     * The ids are boxed Longs.
     */
    @SerializedName("playlist_change_ids")
    private List<Long> playlistChangeIds;

    public List<Long> getPlaylistChangeIds() {
        return playlistChangeIds;
    }

    public List<Playlist> getPlaylists() {
        return playlists;
    }

    public long getVersion() {
        return version;
    }
}
