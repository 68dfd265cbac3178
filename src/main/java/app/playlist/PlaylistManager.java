/*
 * Keeps per-account playlist data on two tracks. Each edit writes the new state to
 * PlaylistRepository and then records a PlaylistChange in PlaylistChangeRepository, with the
 * change type stored as a PlaylistAction ordinal. The playlist channel comes either from the id
 * saved in SharedPreferencesManager or, failing that, from VodApi; in both cases fetchChat checks
 * it by requesting the channel through ConnectionsManager. The syncing flag lets only one
 * syncChannel run at a time, and it is reset in each branch of the VodApi callback and of the
 * nested fetchChat callback. Only playlists whose channel is cached in MessagesController count as
 * valid for removeTrack.
 */
package app.playlist;

import vod.api.VodApi;

import evvator.Vidofilm.Models.Playlist;
import evvator.Vidofilm.Models.PlaylistChange;
import evvator.Vidofilm.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.cache.PlaylistChangeRepository;
import app.cache.PlaylistRepository;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;

public class PlaylistManager {

    /**
     * One lazily created instance per account index. The array has six slots, so num must be 0 to
     * 5.
     */
    private static volatile PlaylistManager[] Instance = new PlaylistManager[6];

    private int accountId;
    /**
     * True while a syncChannel run is in flight; it keeps a second run from starting.
     */
    private boolean syncing;

    private PlaylistManager(int accountId) {
        this.accountId = accountId;
    }

    /**
     * Double-checked locking: the unlocked read skips the lock once the slot is filled. The second
     * read inside the lock stops two threads from each creating an instance for the same account.
     */
    public static PlaylistManager getInstance(int num) {
        PlaylistManager localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (PlaylistManager.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new PlaylistManager(num);
                }
            }
        }
        return localInstance;
    }

    /**
     * Changes are stored by ordinal, from RemovePlaylist 0 through ReorderPlaylist 5. Reordering
     * or inserting constants would change what already recorded change types map to.
     */
    public enum PlaylistAction {
        RemovePlaylist,
        EditPlaylist,
        AddMusic,
        RemoveMusic,
        RemoveChannel,
        ReorderPlaylist,
    }

    /**
     * Appends messageId to the playlist's ids, starting a new list if there is none; a duplicate
     * id is appended again. An unknown playlistId does nothing: no change is recorded and no
     * reload is posted.
     */
    public void addTrack(long playlistId, int messageId) {
        Playlist playlist = PlaylistRepository.getInstance(accountId).getById(playlistId);
        if (playlist != null) {
            List<Integer> tracks = playlist.getMessageIds();
            if (tracks == null) {
                tracks = new ArrayList<>();
            }
            tracks.add(messageId);
            playlist.setMessageIds(tracks);
            PlaylistRepository.getInstance(accountId).update(playlist);

            PlaylistChange playlistChange = new PlaylistChange();
            playlistChange.setChangeType(PlaylistAction.AddMusic.ordinal());
            playlistChange.setPlaylistId(playlistId);
            playlistChange.setMessageId(messageId);
            PlaylistChangeRepository.getInstance(accountId).update(playlistChange);
            // Only this method posts playlistsNeedReload; none of the other edits here do.
            NotificationCenter.getInstance(accountId).postNotificationName(NotificationCenter.playlistsNeedReload);
        }
    }

    public interface ResultCallback {
        void onResult(Long result);
        void onError();
    }
    /**
     * A zero channelId fails at once on the calling thread; any other id is requested, and the
     * callback runs later on the UI thread. Success caches the returned chats via putChats and
     * reports the first chat's id. A wrong response type, an empty list or a null first chat all
     * end in onError. callback may be null.
     */
    public void fetchChat(long channelId, ResultCallback callback) {
        if (channelId != 0) {
            TLRPC.W6_2 req = new TLRPC.W6_2();
            TLRPC.d0_2 inputChannel = new TLRPC.te();
            inputChannel.b = channelId;
            req.b.add(inputChannel);
            ConnectionsManager.getInstance(accountId).sendRequest(req, (response, error) -> {
                // The response is handled on the UI thread, so both callbacks run there.
                AndroidUtilities.runOnUIThread(() -> {
                    if (response instanceof TLRPC.jo) {
                        TLRPC.aE chats = (TLRPC.aE) response;
                        if (!chats.b.isEmpty()) {
                            MessagesController.getInstance(accountId).putChats(chats.b, false);
                            TLRPC.p_2 chat = chats.b.get(0);
                            if (chat != null) {
                                if (callback != null) callback.onResult(chat.id);
                                return;
                            }
                        }
                    }
                    if (callback != null) callback.onError();
                });
            });
        } else if (callback != null) {
            callback.onError();
        }
    }

    /**
     * Saves the playlist and records an EditPlaylist change carrying its id, name and cover id. A
     * null playlist is ignored.
     */
    public void editPlaylist(Playlist playlist) {
        if (playlist == null) {
            return;
        }
        PlaylistRepository.getInstance(accountId).update(playlist);

        PlaylistChange playlistChange = new PlaylistChange();
        playlistChange.setChangeType(PlaylistAction.EditPlaylist.ordinal());
        playlistChange.setPlaylistId(playlist.getId());
        playlistChange.setPlaylistName(playlist.getName());
        playlistChange.setPlaylistCoverId(playlist.getCoverPhotoId());
        PlaylistChangeRepository.getInstance(accountId).update(playlistChange);
    }

    /**
     * Tries the saved channel id first. If that id is zero or fetchChat fails, it falls back to
     * syncChannel, so the callback gets either the saved channel's id or syncChannel's outcome.
     */
    public void loadSavedChannel(VodApi.Callback2 callback) {
        long savedChannelId = SharedPreferencesManager.getInstance(accountId).getPlaylistChannelId();
        if (savedChannelId != 0) {
            fetchChat(savedChannelId, new ResultCallback() {
                @Override
                public void onResult(Long result) {
                    if (callback != null) callback.onSuccess(result);
                }

                @Override
                public void onError() {
                    syncChannel(callback);
                }
            });
        } else {
            syncChannel(callback);
        }
    }

    /**
     * Asks VodApi for a channel id and checks it with fetchChat. A new non-zero id that resolves
     * is saved and reported. One that fails to resolve gets a RemoveChannel change and failure
     * -100. A zero id, or one equal to the saved id, also reports -100, the latter after recording
     * RemoveChannel. A call made while a run is in flight fails at once with -100.
     */
    public void syncChannel(VodApi.Callback2 callback) {
        if (syncing) {
            if (callback != null) callback.onFailure2(-100);
            return;
        }
        syncing = true;
        VodApi.getInstance().fetchDuration(accountId, new VodApi.Callback2() {
            @Override
            public void onSuccess(Object result) {
                if (result instanceof Long) {
                    long channelId = (Long) result;
                    // For example, with saved id 10, a result of 20 goes to fetchChat, while a
                    // result of 10 or 0 takes the else branch.
                    if (channelId != 0 && channelId != SharedPreferencesManager.getInstance(accountId).getPlaylistChannelId()) {
                        fetchChat(channelId, new ResultCallback() {
                            @Override
                            public void onResult(Long result) {
                                SharedPreferencesManager.getInstance(accountId).setPlaylistChannelId(result);
                                if (callback != null) callback.onSuccess(result);
                                syncing = false;
                            }

                            @Override
                            public void onError() {
                                syncing = false;
                                removeChannel(channelId);
                                if (callback != null) callback.onFailure2(-100);
                            }
                        });
                    } else {
                        syncing = false;
                        if(channelId != 0) {
                            removeChannel(channelId);
                        }
                        if (callback != null) callback.onFailure2(-100);
                    }
                } else {
                    syncing = false;
                }
            }

            @Override
            public void onFailure2(int code) {
                syncing = false;
                if (callback != null) callback.onFailure2(code);
            }
        });
    }

    /**
     * Keeps only playlists whose channel id, passed as stored, returns a cached chat that is not a
     * TLRPC.H4_2. Channels not loaded in MessagesController are left out, and a null repository
     * result gives an empty list.
     */
    public List getValidPlaylists() {
        List<Playlist> validPlaylists = new ArrayList<>();
        List<Playlist> playlists = PlaylistRepository.getInstance(accountId).getAll();
        if (playlists != null) {
            for (Playlist playlist : playlists) {
                TLRPC.p_2 chat = MessagesController.getInstance(accountId).getChat(playlist.getChannelId());
                if (chat != null && !(chat instanceof TLRPC.H4_2)) {
                    validPlaylists.add(playlist);
                }
            }
        }
        return validPlaylists;
    }

    public void removeChannel(long channelId) {
        PlaylistChange playlistChange = new PlaylistChange();
        playlistChange.setChangeType(PlaylistAction.RemoveChannel.ordinal());
        playlistChange.setChannelId(channelId);
        PlaylistChangeRepository.getInstance(accountId).update(playlistChange);
    }

    /**
     * Removes messageId from the first valid playlist that contains it, records RemoveMusic and
     * stops. Other playlists holding the same id are left as they are, and a miss records nothing.
     */
    public void removeTrack(int messageId) {
        List<Playlist> playlists = getValidPlaylists();
        if (playlists != null) {
            for (Playlist playlist : playlists) {
                if (playlist.getMessageIds() != null) {
                    // Integer.valueOf makes this List.remove(Object), which removes the value;
                    // passing the int would remove by index instead.
                    if (playlist.getMessageIds().remove(Integer.valueOf(messageId))) {
                        PlaylistRepository.getInstance(accountId).update(playlist);

                        PlaylistChange playlistChange = new PlaylistChange();
                        playlistChange.setChangeType(PlaylistAction.RemoveMusic.ordinal());
                        playlistChange.setPlaylistId(playlist.getId());
                        playlistChange.setMessageId(messageId);
                        PlaylistChangeRepository.getInstance(accountId).update(playlistChange);

                        return;
                    }
                }
            }
        }
    }

    /**
     * Deletes without checking that the playlist exists, and still records RemovePlaylist.
     */
    public void removePlaylist(long playlistId) {
        PlaylistRepository.getInstance(accountId).deleteById(playlistId);

        PlaylistChange playlistChange = new PlaylistChange();
        playlistChange.setChangeType(PlaylistAction.RemovePlaylist.ordinal());
        playlistChange.setPlaylistId(playlistId);
        PlaylistChangeRepository.getInstance(accountId).update(playlistChange);
    }

    /**
     * Rewrites the whole stored set: everything is deleted, then each given playlist is saved with
     * its list index as its order, so the third item gets order 2. Playlists absent from the list
     * are no longer in the repository. The ReorderPlaylist change carries the ids in that same
     * order, and a null list changes nothing.
     */
    public void reorderPlaylists(List playlists)
    {
        if (playlists == null) {
            return;
        }
        PlaylistRepository.getInstance(accountId).deleteAll();
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < playlists.size(); i++) {
            Playlist playlist = (Playlist) playlists.get(i);
            playlist.setOrder(i);
            PlaylistRepository.getInstance(accountId).update(playlist);
            ids.add(playlist.getId());
        }

        PlaylistChange playlistChange = new PlaylistChange();
        playlistChange.setChangeType(PlaylistAction.ReorderPlaylist.ordinal());
        playlistChange.setOrderList(ids);
        PlaylistChangeRepository.getInstance(accountId).update(playlistChange);
    }
}
