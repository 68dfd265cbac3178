/*
 * Sends token-authenticated POST requests for a video-on-demand service and hands back their
 * replies. Each public method builds a request model, attaches the account's user token from
 * SharedPreferencesManager and returns silently when there is none. Otherwise it enqueues the call
 * through ApiClient and, where the reply is used, decrypts the body with CryptoHelper and parses
 * it with Gson. Results reach callers through a Callback2 or through NotificationCenter events
 * tagged with the caller's requestId, and every method refreshes ConfigManager for the account on
 * an HTTP 401. The singleton holds no other state; per-account state lives in the preference,
 * cache and notification objects looked up by currentAccount.
 */
package vod.api;

import app.companion.ConfigManager;

import app.vod2.HomeLayout;
import app.vod2.IdRequest;
import app.vod2.ItemEditRequest;
import app.vod2.PageRequest;
import app.vod2.SearchRequest;
import app.vod2.StreamSource;
import app.vod2.VodItem;
import app.vod2.VodPage;

import android.text.Editable;

import app.cache.PlaylistChangeRepository;
import app.cache.PlaylistRepository;

import chat.media.PromptAction;

import com.google.gson.Gson;

import evvator.Vidofilm.Models.BaseToken;
import evvator.Vidofilm.Models.FeedbackItem;
import evvator.Vidofilm.Models.MessageAlbum;
import evvator.Vidofilm.Models.Playlist;
import evvator.Vidofilm.Models.PlaylistInfo;
import evvator.Vidofilm.Models.PlaylistVersion;
import evvator.Vidofilm.SharedPreferencesManager;

import java.util.List;

import app.network2.ApiClient;
import app.network2.CryptoHelper;

import okhttp3.ResponseBody;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VodApi {
    /**
     * Volatile, so a thread that reads a non-null value in getInstance also sees the fully
     * constructed object, which the double-checked locking relies on.
     */
    private static volatile VodApi instance;

    /**
     * onSuccess receives the parsed reply object, or null when there is none or it could not be
     * parsed; onFailure2 receives the HTTP status code, or 0 when the request never got a
     * response.
     */
    public interface Callback2 {
        void onSuccess(Object result);
        void onFailure2(int errorCode);
    }

    /**
     * Private, so getInstance is the only way to obtain the shared instance.
     */
    private VodApi() {}

    /**
     * Double-checked locking: the field is read once into a local to avoid a second volatile read
     * on the fast path, and read again under the class lock so two threads that both saw null
     * create only one instance.
     */
    public static VodApi getInstance() {
        VodApi local = instance;
        if (local == null) {
            synchronized (VodApi.class) {
                local = instance;
                if (local == null) {
                    local = new VodApi();
                    instance = local;
                }
            }
        }
        return local;
    }

    /**
     * Copies the playlist's name, cover, channel, message ids and order into a MessageAlbum and
     * posts it; on success the callback gets the Playlist parsed from the decrypted reply.
     */
    public void submitItem(final int currentAccount, final Playlist playlist, final Callback2 callback) {
        MessageAlbum objToEncrypt = new MessageAlbum();
        objToEncrypt.setName(playlist.getName());
        objToEncrypt.setCoverPhotoId(playlist.getCoverPhotoId());
        objToEncrypt.setChannelId(playlist.getChannelId());
        objToEncrypt.setMessageIds(playlist.getMessageIds());
        // The playlist's own id is not copied; the request always carries 0 here.
        objToEncrypt.setId(0L);
        objToEncrypt.setOrder(playlist.getOrder());
        objToEncrypt.setToken(SharedPreferencesManager.getInstance(currentAccount).getUserToken());
        // With no stored token nothing is sent and the callback is never invoked, so callers must
        // not wait on either onSuccess or onFailure2 in that case.
        if (objToEncrypt.getToken() == null) return;
        Call<ResponseBody> apiCall = ApiClient.postBody(objToEncrypt, ApiClient.getAddPlaylistPath());
        apiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (callback != null) {
                        Playlist data = null;
                        try {
                            // The body is only read when a callback exists. Any exception while
                            // reading, decrypting or parsing, including a missing body, is
                            // swallowed and leaves data null, so onSuccess can still be called
                            // with null.
                            data = new Gson().fromJson(CryptoHelper.getInstance().decrypt(response.body().string()), Playlist.class);
                        } catch (Exception ignored) {}
                        callback.onSuccess(data);
                    }
                } else {
                    // The 401 refresh runs before the failure callback, so the callback can
                    // already rely on a refresh having been requested.
                    if (response.code() == 401) ConfigManager.getInstance(currentAccount).refresh(true);
                    if (callback != null) callback.onFailure2(response.code());
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                // 0 marks a transport failure, keeping it apart from real HTTP status codes passed
                // on the error path above.
                if (callback != null) callback.onFailure2(0);
            }
        });
    }

    /**
     * Requests the home layout for the given page type in the current UI language and posts
     * mainFormatLoaded with the layout and requestId, so listeners can match the reply to the
     * request they made.
     */
    public void fetchMainFormat(final int currentAccount, final int requestId, final int type) {
        PageRequest objToEncrypt = new PageRequest();
        objToEncrypt.setToken(SharedPreferencesManager.getInstance(currentAccount).getUserToken());
        objToEncrypt.setPageType(type);
        if (objToEncrypt.getToken() == null) return;
        Call<ResponseBody> apiCall = ApiClient.postLocalized(objToEncrypt, ApiClient.getMainFormatPath(), LocaleController.getInstance().getLanguage());
        apiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Starts from an empty HomeLayout, so if decryption or parsing throws, that
                    // empty object is posted instead of null; Gson itself can still return null,
                    // for example for an empty decrypted string.
                    HomeLayout data = new HomeLayout();
                    try {
                        data = new Gson().fromJson(CryptoHelper.getInstance().decrypt(response.body().string()), HomeLayout.class);
                    } catch (Exception ignored) {}
                    NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.mainFormatLoaded, data, requestId);
                } else {
                    // Both branches post the same null result; a 401 only adds the configuration
                    // refresh beforehand.
                    if (response.code() == 401) {
                        ConfigManager.getInstance(currentAccount).refresh(true);
                        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.mainFormatLoaded, null, requestId);
                    } else {
                        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.mainFormatLoaded, null, requestId);
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                // Network failures post the same null result as HTTP errors, so listeners cannot
                // tell the two apart.
                NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.mainFormatLoaded, null, requestId);
            }
        });
    }

    /**
     * Posts only the token and parses the decrypted reply as a single Long, which is passed to
     * onSuccess boxed.
     */
    public void fetchDuration(final int currentAccount, final Callback2 callback) {
        BaseToken objToEncrypt = new BaseToken();
        objToEncrypt.setToken(SharedPreferencesManager.getInstance(currentAccount).getUserToken());
        if (objToEncrypt.getToken() == null) return;
        Call<ResponseBody> apiCall = ApiClient.postBody(objToEncrypt, ApiClient.getPlaylistChannelsPath());
        apiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (callback != null) {
                        // data is a primitive, so a reply that parses to null fails on unboxing;
                        // for example a decrypted body of "null" makes Gson return null, the
                        // unboxing throws, the catch swallows it and onSuccess receives 0.
                        long data = 0;
                        try {
                            data = new Gson().fromJson(CryptoHelper.getInstance().decrypt(response.body().string()), Long.class);
                        } catch (Exception ignored) {}
                        callback.onSuccess(data);
                    }
                } else {
                    if (response.code() == 401) ConfigManager.getInstance(currentAccount).refresh(true);
                    if (callback != null) callback.onFailure2(response.code());
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                if (callback != null) callback.onFailure2(0);
            }
        });
    }

    /**
     * Requests the stream source for one item and posts VODLinkLoaded with the item id, the parsed
     * source (null on any HTTP or network failure) and requestId.
     */
    public void fetchVodLink(final int currentAccount, final long id, final int requestId) {
        IdRequest objToEncrypt = new IdRequest();
        objToEncrypt.setId(id);
        objToEncrypt.setToken(SharedPreferencesManager.getInstance(currentAccount).getUserToken());
        if (objToEncrypt.getToken() == null) return;
        Call<ResponseBody> apiCall = ApiClient.postLocalized(objToEncrypt, ApiClient.getStreamLinkPath(), LocaleController.getInstance().getLanguage());
        apiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // As in fetchMainFormat, a parse failure posts this empty StreamSource, not
                    // null.
                    StreamSource data = new StreamSource();
                    try {
                        data = new Gson().fromJson(CryptoHelper.getInstance().decrypt(response.body().string()), StreamSource.class);
                    } catch (Exception ignored) {}
                    NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.VODLinkLoaded, id, data, requestId);
                } else {
                    if (response.code() == 401) {
                        ConfigManager.getInstance(currentAccount).refresh(true);
                        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.VODLinkLoaded, id, null, requestId);
                    } else {
                        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.VODLinkLoaded, id, null, requestId);
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.VODLinkLoaded, id, null, requestId);
            }
        });
    }

    /**
     * Requests one item's details and posts VODItemLoaded with the id, the parsed item and
     * requestId; the trailing false is passed on every path here.
     */
    public void fetchVodItem(final int currentAccount, final long id, final int requestId) {
        IdRequest objToEncrypt = new IdRequest();
        objToEncrypt.setId(id);
        objToEncrypt.setToken(SharedPreferencesManager.getInstance(currentAccount).getUserToken());
        if (objToEncrypt.getToken() == null) return;
        Call<ResponseBody> apiCall = ApiClient.postLocalized(objToEncrypt, ApiClient.getItemPath(), LocaleController.getInstance().getLanguage());
        apiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    VodItem data = new VodItem();
                    try {
                        data = new Gson().fromJson(CryptoHelper.getInstance().decrypt(response.body().string()), VodItem.class);
                    } catch (Exception ignored) {}
                    NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.VODItemLoaded, id, data, requestId, false);
                } else {
                    if (response.code() == 401) {
                        ConfigManager.getInstance(currentAccount).refresh(true);
                        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.VODItemLoaded, id, null, requestId, false);
                    } else {
                        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.VODItemLoaded, id, null, requestId, false);
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.VODItemLoaded, id, null, requestId, false);
            }
        });
    }

    /**
     * Requests one page of items under the given id; page is passed to ApiClient.postPaged
     * alongside the language, and results arrive as VODItemsLoaded with a final false.
     */
    public void fetchVodItems(final int currentAccount, final int page, final long id, final int requestId) {
        IdRequest objToEncrypt = new IdRequest();
        objToEncrypt.setId(id);
        objToEncrypt.setToken(SharedPreferencesManager.getInstance(currentAccount).getUserToken());
        if (objToEncrypt.getToken() == null) return;
        Call<ResponseBody> apiCall = ApiClient.postPaged(objToEncrypt, ApiClient.getSubsetPath(), page, LocaleController.getInstance().getLanguage());
        apiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    VodPage data = new VodPage();
                    try {
                        data = new Gson().fromJson(CryptoHelper.getInstance().decrypt(response.body().string()), VodPage.class);
                    } catch (Exception ignored) {}
                    NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.VODItemsLoaded, id, data, requestId, false);
                } else {
                    if (response.code() == 401) {
                        ConfigManager.getInstance(currentAccount).refresh(true);
                        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.VODItemsLoaded, id, null, requestId, false);
                    } else {
                        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.VODItemsLoaded, id, null, requestId, false);
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.VODItemsLoaded, id, null, requestId, false);
            }
        });
    }

    /**
     * Same endpoint shape and notification as fetchVodItems, but sends the query as a search term
     * under parent id and posts VODItemsLoaded with a final true, which lets listeners tell search
     * results from plain browsing pages sharing the same event.
     */
    public void searchVodItems(final int currentAccount, final int page, final long id, final int requestId, final String query) {
        SearchRequest objToEncrypt = new SearchRequest();
        objToEncrypt.setParentId(id);
        objToEncrypt.setTerm(query);
        objToEncrypt.setToken(SharedPreferencesManager.getInstance(currentAccount).getUserToken());
        if (objToEncrypt.getToken() == null) return;
        Call<ResponseBody> apiCall = ApiClient.postPaged(objToEncrypt, ApiClient.getSearchPath(), page, LocaleController.getInstance().getLanguage());
        apiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    VodPage data = new VodPage();
                    try {
                        data = new Gson().fromJson(CryptoHelper.getInstance().decrypt(response.body().string()), VodPage.class);
                    } catch (Exception ignored) {}
                    NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.VODItemsLoaded, id, data, requestId, true);
                } else {
                    if (response.code() == 401) {
                        ConfigManager.getInstance(currentAccount).refresh(true);
                        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.VODItemsLoaded, id, null, requestId, true);
                    } else {
                        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.VODItemsLoaded, id, null, requestId, true);
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable error) {
                NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.VODItemsLoaded, id, null, requestId, true);
            }
        });
    }

    /**
     * Fire-and-forget: the reply body is never read, and the only reaction is the configuration
     * refresh on 401; network failures are ignored.
     */
    public void reportSession(final int currentAccount, final long id) {
        IdRequest objToEncrypt = new IdRequest();
        objToEncrypt.setId(id);
        objToEncrypt.setToken(SharedPreferencesManager.getInstance(currentAccount).getUserToken());
        if (objToEncrypt.getToken() == null) return;
        Call<ResponseBody> apiCall = ApiClient.postLocalized(objToEncrypt, ApiClient.getPlayPath(), LocaleController.getInstance().getLanguage());
        apiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    if (response.code() == 401) ConfigManager.getInstance(currentAccount).refresh(true);
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable error) {}
        });
    }

    /**
     * Maps title to name, category to author and the editable text to link, then posts; success
     * calls onSuccess with null without reading the body.
     */
    public void submitComment(final int currentAccount, final String title, final String category, final Editable text, final Callback2 callback) {
        ItemEditRequest objToEncrypt = new ItemEditRequest();
        objToEncrypt.setName(title);
        objToEncrypt.setAuthor(category);
        // text must be non-null; toString is called before the token check, so a null text throws
        // even when no request would be sent.
        objToEncrypt.setLink(text.toString());
        objToEncrypt.setToken(SharedPreferencesManager.getInstance(currentAccount).getUserToken());
        if (objToEncrypt.getToken() == null) return;
        Call<ResponseBody> apiCall = ApiClient.postBody(objToEncrypt, ApiClient.getSendThemePath());
        apiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callback != null) callback.onFailure2(0);
            }
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (callback != null) callback.onSuccess(null);
                } else {
                    if (response.code() == 401) ConfigManager.getInstance(currentAccount).refresh(true);
                    if (callback != null) callback.onFailure2(response.code());
                }
            }
        });
    }

    /**
     * method is used directly as the endpoint path handed to ApiClient, so callers choose which
     * report is sent; like reportSession, only a 401 has any effect.
     */
    public void reportVod(final int currentAccount, final long id, final String method) {
        IdRequest objToEncrypt = new IdRequest();
        objToEncrypt.setId(id);
        objToEncrypt.setToken(SharedPreferencesManager.getInstance(currentAccount).getUserToken());
        if (objToEncrypt.getToken() == null) return;
        Call<ResponseBody> apiCall = ApiClient.postLocalized(objToEncrypt, method, LocaleController.getInstance().getLanguage());
        apiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    if (response.code() == 401) ConfigManager.getInstance(currentAccount).refresh(true);
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable error) {}
        });
    }

    /**
     * Sends one feedback record combining item id, item type, the feedback kind and an integer
     * value taken from position, reporting the outcome through the callback.
     */
    public void updateProgress(final int currentAccount, final long id, final int type, PromptAction promptAction, final int position, final Callback2 callback) {
        FeedbackItem objToEncrypt = new FeedbackItem();
        objToEncrypt.setId(id);
        objToEncrypt.setItemType(type);
        // The feedback kind is sent as the enum's ordinal, so reordering or inserting PromptAction
        // constants changes the numbers the server receives; promptAction must be non-null.
        objToEncrypt.setFeedbackType(promptAction.ordinal());
        objToEncrypt.setValue(position);
        objToEncrypt.setToken(SharedPreferencesManager.getInstance(currentAccount).getUserToken());
        if (objToEncrypt.getToken() == null) return;
        Call<ResponseBody> apiCall = ApiClient.postBody(objToEncrypt, ApiClient.getFeedbackPath());
        apiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callback != null) callback.onFailure2(0);
            }
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    if (callback != null) callback.onSuccess(null);
                } else {
                    if (response.code() == 401) ConfigManager.getInstance(currentAccount).refresh(true);
                    if (callback != null) callback.onFailure2(response.code());
                }
            }
        });
    }

    /**
     * Sends the stored playlist version plus every locally queued playlist change. On success it
     * removes the changes the server acknowledged, replaces the cached playlists with the server's
     * list, posts playlistsNeedReload and stores the new version.
     */
    public void syncPlaylists(final int currentAccount, final Callback2 callback) {
        PlaylistVersion objToEncrypt = new PlaylistVersion();
        objToEncrypt.setVersion(SharedPreferencesManager.getInstance(currentAccount).getPlaylistVersion());
        objToEncrypt.setPlaylistChanges(PlaylistChangeRepository.getInstance(currentAccount).getAll());
        objToEncrypt.setToken(SharedPreferencesManager.getInstance(currentAccount).getUserToken());
        if (objToEncrypt.getToken() == null) return;
        Call<ResponseBody> apiCall = ApiClient.postBody(objToEncrypt, ApiClient.getUpdatePlaylistPath());
        apiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callback != null) callback.onFailure2(0);
            }
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Stays null unless a playlist list is parsed, so the callback below gets null
                // when the reply could not be read or carried no playlists.
                List<Playlist> apiResponse = null;
                if (response.isSuccessful()) {
                    try {
                        String decrypted = CryptoHelper.getInstance().decrypt(response.body().string());
                        PlaylistInfo playlistInfo = new Gson().fromJson(decrypted, PlaylistInfo.class);
                        if (playlistInfo != null) {
                            if (playlistInfo.getPlaylistChangeIds() != null) {
                                // Only ids returned by the server are deleted, so changes it did
                                // not acknowledge stay queued and are sent again on the next sync.
                                for (long id : playlistInfo.getPlaylistChangeIds()) {
                                    PlaylistChangeRepository.getInstance(currentAccount).deleteById(id);
                                }
                            }
                            apiResponse = playlistInfo.getPlaylists();
                            if (apiResponse != null) {
                                // Clearing before the inserts drops local playlists absent from
                                // the reply; this runs only when the list is non-null, so a reply
                                // without one leaves the cache untouched.
                                PlaylistRepository.getInstance(currentAccount).deleteAll();
                                for (Playlist playlist : apiResponse) {
                                    PlaylistRepository.getInstance(currentAccount).update(playlist);
                                }
                                NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.playlistsNeedReload);
                            }
                            // The version is stored even when no playlist list came back; if an
                            // exception interrupts the steps above, it is not stored and the old
                            // version is sent next time.
                            SharedPreferencesManager.getInstance(currentAccount).setPlaylistVersion(playlistInfo.getVersion());
                        }
                    } catch (Exception ignored) {}
                    // onSuccess runs after any exception was swallowed, so success here means the
                    // HTTP call succeeded, not that the cache was fully updated.
                    if (callback != null) callback.onSuccess(apiResponse);
                } else {
                    // As elsewhere, a 401 refreshes the account configuration before the failure
                    // callback receives the status code.
                    if (response.code() == 401) ConfigManager.getInstance(currentAccount).refresh(true);
                    if (callback != null) callback.onFailure2(response.code());
                }
            }
        });
    }
}
