/*
 * BaseToken subtype with setters only, carrying a version and a list of playlist changes under the
 * annotated keys.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaylistVersion extends BaseToken {

    @SerializedName("version")
    private long version;

    /**
     * Stays null unless it is set. Gson omits null fields by default, so the key is then left out
     * of the output.
     */
    @SerializedName("playlist_changes")
    private List<PlaylistChange> playlistChanges;

    public void setPlaylistChanges(List<PlaylistChange> playlistChanges) {
        this.playlistChanges = playlistChanges;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
