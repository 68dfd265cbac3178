package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaylistInfo {
    @SerializedName("version")
    private long version;

    @SerializedName("playlists")
    private List<Playlist> playlists;

    /**
     * The ids are boxed Longs. The raw-typed getter returns Long elements that callers must cast
     * and unbox.
     */
    @SerializedName("playlist_change_ids")
    private List<Long> playlistChangeIds;

    public List getPlaylistChangeIds() {
        return playlistChangeIds;
    }

    public List getPlaylists() {
        return playlists;
    }

    public long getVersion() {
        return version;
    }
}
