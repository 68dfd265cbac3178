/*
 * Keeps one process-wide client that connects a WebSocketChannel to a VOD room and sends play,
 * stop, click and live-subscribe actions as JSON. It turns incoming subtitle and stream-link
 * messages into NotificationCenter posts for the current account. Connecting, disconnecting and
 * sending are queued on one SerialExecutor. Open VOD pages are counted: the first open, or an open
 * under another account, connects, and closing the last page shuts the client down. When the
 * socket opens, the last played item and the live code are sent again.
 */
package app.vod;

import android.content.Context;
import android.os.Handler;

import app.config.VodConfig;
import app.ralmetor.LogHelper;
import app.vod2.ScrollingBanner;
import app.vod2.StreamSource;

import com.google.gson.Gson;

import evvator.Vidofilm.SharedPreferencesManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.NotificationCenter;

public class VodMessagingClient implements WebSocketChannel.Events {
    /**
     * Read without a lock in getInstance and written under the class lock there. close sets it to
     * null, so the next getInstance builds a new client.
     */
    public static volatile VodMessagingClient instance = null;
    private ArrayList pendingMessages = new ArrayList();
    private WebSocketChannel socket;
    private RoomInfo roomInfo;
    private ConnectionState state;
    /**
     * Runs on reconnectHandler and, while the socket reports connected, schedules itself again, so
     * it repeats every two seconds until the socket is no longer connected.
     */
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            if (socket.isConnected()) {
                scheduleReconnect();
            }
        }
    };
    private Context context;
    private Handler reconnectHandler;
    /**
     * Zero means the next onVodPageOpen connects; values above zero are pages still open.
     */
    private int vodOpenPageCount = 0;
    private String subscribeCode = null;
    /**
     * Zero means no item is playing; a nonzero value is sent again as vod_play on onSocketOpen.
     */
    private long lastItemId = 0;
    /**
     * Account index used for NotificationCenter and for the user token; opening a page under a
     * different index reconnects.
     */
    private int currentAccount;
    private final SerialExecutor serialExecutor;

    private enum ConnectionState {
        NEW,
        CONNECTED,
        CLOSED,
        ERROR
    }
    public static boolean isCreated() {
        return instance != null;
    }

    /**
     * Private; instances come only from getInstance. The executor is started here, before any task
     * can be queued on it.
     */
    private VodMessagingClient(Context context) {
        this.context = context;
        this.serialExecutor = new SerialExecutor();
        this.state = ConnectionState.NEW;
        this.serialExecutor.start();
    }

    /**
     * Runs on the executor. Any earlier socket is disconnected first, so this client drives only
     * one channel at a time. State becomes CONNECTED before connect() is called, so it does not
     * mean the socket is open yet.
     */
    private void openConnection(RoomInfo roomInfo) {
        if (this.socket != null) {
            disconnect();
        }
        this.state = ConnectionState.NEW;
        this.socket = new WebSocketChannel(this.serialExecutor, this, roomInfo);
        this.roomInfo = roomInfo;
        this.state = ConnectionState.CONNECTED;
        this.socket.connect();
        this.socket.register();
    }

    /**
     * State becomes CLOSED even when no socket exists.
     */
    private void disconnect() {
        FileLog.d("VODMessagingDisconnect. Room state: " + this.state);
        this.state = ConnectionState.CLOSED;
        if (this.socket != null) {
            this.socket.disconnect(true);
        }
    }

    /**
     * The context is used only when the client is first created; later calls return the existing
     * client and ignore their argument.
     */
    public static VodMessagingClient getInstance(Context context) {
        VodMessagingClient vodMessagingClient = instance;
        if (vodMessagingClient != null) {
            return vodMessagingClient;
        }
        synchronized (VodMessagingClient.class) {
            if (instance == null) {
                instance = new VodMessagingClient(context);
            }
            vodMessagingClient = instance;
        }
        return vodMessagingClient;
    }

    /**
     * Turns the checked JSONException into an unchecked one so it can be called inside
     * Runnable.run, which cannot throw checked exceptions.
     */
    private static void putJson(JSONObject jSONObject, String str, Object obj) {
        try {
            jSONObject.put(str, obj);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The code is stored before queuing, so if no socket exists yet and the send is skipped,
     * onSocketOpen sends it later. The message is {"action":"lvi_subscribe","data":{"code":code}}.
     */
    public void subscribeToLive(final String code) {
        subscribeCode = code;
        try {
            this.serialExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject jSONObject = new JSONObject();
                    putJson(jSONObject, "code", code);
                    JSONObject jSONObject2 = new JSONObject();
                    putJson(jSONObject2, "action", "lvi_subscribe");
                    putJson(jSONObject2, "data", jSONObject);


                    if (socket != null) {
                        socket.send(jSONObject2.toString());
                    }
                }
            });
        } catch (Exception unused) {
        }
    }

    @Override
    public void onSocketError(String message) {
        reportError("WebSocket error: " + message);
    }

    @Override
    public void onSocketOpen() {
        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.VODSocketOpen, new Object[0]);
        // Sends the remembered item and live code again, so a freshly opened socket carries the
        // same play and subscribe state.
        if (lastItemId != 0) {
            sendItemPlayed(lastItemId);
        }
        if (subscribeCode != null) {
            subscribeToLive(subscribeCode);
        }
    }

    /**
     * Logs right away, but the state change runs on the executor. Only the first error posts
     * VODChannelError; later ones are dropped until openConnection or disconnect moves the state
     * off ERROR.
     */
    private void reportError(String message) {
        FileLog.e("VODMessaging" + message);
        this.serialExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (state != ConnectionState.ERROR) {
                    state = ConnectionState.ERROR;
                    NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.VODChannelError, message);
                }
            }
        });
    }

    // Re-runs the socket check two seconds later while a room is set
    @Override
    public void scheduleReconnect() {
        try {
            if (this.roomInfo != null) {
                if (this.reconnectHandler != null) {
                    // Cancels the task pending on the old handler, so only one check is queued at
                    // a time.
                    this.reconnectHandler.removeCallbacks(this.reconnectTask);
                }
                // A Handler created this way binds to the calling thread's Looper; on a thread
                // without one it throws, and the catch below ignores that.
                this.reconnectHandler = new Handler();
                this.reconnectHandler.postDelayed(this.reconnectTask, 2000L);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onConnectionError(final int code) {
        NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.VODConnectionError, code);
    }


    @Override
    public void onSocketMessage(String message) {
        LogHelper.logInfo("VODMessaging", "onWebSocketMessage :" + message);

        // Messages that arrive before the channel reports REGISTERED are logged and dropped.
        if (socket.getState() != WebSocketChannel.State.REGISTERED) {
            FileLog.e("VODMessagingGot WebSocket message in non registered state.");
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(message);
            // Messages without both keys are ignored, and so are actions other than the two cases
            // below, since the switch has no default.
            if (!jSONObject.has("action") || !jSONObject.has("data")) {
                return;
            }
            JSONObject jSONObject2 = jSONObject.getJSONObject("data");
            String actionKey = jSONObject.getString("action");

            switch (actionKey) {
                case "vod_subtitle": {
                    // Gson maps the data object's fields onto a ScrollingBanner, which is posted
                    // as the single notification argument.
                    ScrollingBanner scrollingBanner = (ScrollingBanner) new Gson().fromJson(jSONObject.getJSONObject("data").toString(), ScrollingBanner.class);
                    NotificationCenter instance2 = NotificationCenter.getInstance(currentAccount);
                    int i2 = NotificationCenter.VODSubtitleReceived;
                    final Object obj[] = new Object[1];
                    obj[0] = scrollingBanner;
                    instance2.postNotificationName(i2, obj);
                } break;
                case "vod_stream_link": {
                    final JSONObject data = jSONObject2;
                    final StreamSource streamSource = new StreamSource();
                    // A missing stream_url, type or item_id throws JSONException, which ends up in
                    // reportError rather than posting a partial StreamSource.
                    streamSource.setStreamLink(data.getString("stream_url"));
                    streamSource.setLinkType(data.getString("type"));
                    streamSource.setItemId(data.getInt("item_id"));
                    NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.VODStreamLinkReceived, streamSource);
                } break;
            }
        } catch (JSONException e) {
            reportError("WebSocket message JSON parsing error: " + e.toString());
        }
    }

    /**
     * Only the connect is queued; the log line runs on the caller's thread.
     */
    public void connectToRoom(final RoomInfo roomInfo) {
        LogHelper.logInfo("VODMessaging", "connectToRoom" + " : " + roomInfo.roomId);
        this.serialExecutor.execute(new Runnable() {
            @Override
            public void run() {
                openConnection(roomInfo);
            }
        });
    }

    /**
     * instance is cleared first, so getInstance can hand out a new client while this one shuts
     * down. The disconnect is queued before the executor is stopped.
     */
    public void close() {
        instance = null;
        this.serialExecutor.execute(new Runnable() {
            @Override
            public void run() {
                disconnect();
            }
        });
        this.serialExecutor.stop();
    }

    public void onVodPageClosed() {
        // A count of 0 or 1 means this was the last page, so the whole client closes; for example,
        // a count of 3 becomes 2 and the connection stays.
        if (this.vodOpenPageCount < 2) {
            this.vodOpenPageCount = 0;
            close();
        } else {
            this.vodOpenPageCount--;
        }
        LogHelper.logInfo("VODMessaging", "onVODPageClosed" + " - vodOpenPageCount :" + this.vodOpenPageCount);
    }

    public void onVodPageOpen(int i) {
        // Example: with two pages open under account 1, opening a page under account 2 resets the
        // count, reconnects with account 2's token and leaves the count at 1.
        if (this.vodOpenPageCount == 0 || this.currentAccount != i) {
            this.vodOpenPageCount = 0;
            this.currentAccount = i;
            connectToRoom(new RoomInfo(VodConfig.getRoomId(), SharedPreferencesManager.getInstance(i).getUserToken()));
        }
        this.vodOpenPageCount++;
        LogHelper.logInfo("VODMessaging", "onVODPageOpen" + " - vodOpenPageCount :" + this.vodOpenPageCount);
    }

    /**
     * Does nothing when no page is open; otherwise acts as onVodPageOpen, but the count of open
     * pages stays as it was, since no page was opened.
     */
    public void refreshVodPage(int i) {
        if (this.vodOpenPageCount == 0) {
            return;
        }
        int openPages = this.vodOpenPageCount;
        onVodPageOpen(i);
        // Example: with 3 pages open and an account change, onVodPageOpen would leave the count at
        // 1; with the same account it would leave 4. Either way the count is set back to 3.
        this.vodOpenPageCount = openPages;
    }

    /**
     * Unlike a play, a click is not remembered, so it is not sent again after a reconnect.
     */
    public void sendItemClicked(final long itemId) {
        LogHelper.logInfo("VODMessaging", "sendItemClicked" + " : " + itemId);
        try {
            this.serialExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject jSONObject = new JSONObject();
                    putJson(jSONObject, "item_id", Long.valueOf(itemId));
                    JSONObject jSONObject2 = new JSONObject();
                    putJson(jSONObject2, "action", "vod_click");
                    putJson(jSONObject2, "data", jSONObject);

                    if (socket != null) {
                        socket.send(jSONObject2.toString());
                    }

                }
            });
        } catch (Exception unused) {
        }
    }

    public void sendItemPlayed(final long itemId) {
        LogHelper.logInfo("VODMessaging", "sendItemPlayed" + " : " + itemId);
        // Stored on the caller's thread before queuing, so onSocketOpen can send it again if the
        // socket opens later.
        this.lastItemId = itemId;
        try {
            this.serialExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject jSONObject = new JSONObject();
                    putJson(jSONObject, "item_id", Long.valueOf(itemId));
                    JSONObject jSONObject2 = new JSONObject();
                    putJson(jSONObject2, "action", "vod_play");
                    putJson(jSONObject2, "data", jSONObject);
                    if (socket != null) {
                        socket.send(jSONObject2.toString());
                    }

                }
            });
        } catch (Exception unused) {
        }
    }

    public void sendItemStopPlaying(final long itemId) {
        LogHelper.logInfo("VODMessaging", "sendItemStopPlaying" + " : " + itemId);
        // Clears the remembered item so a reconnect does not send vod_play again; the stop still
        // carries the given itemId.
        this.lastItemId = 0L;
        try {
            this.serialExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject jSONObject = new JSONObject();
                    putJson(jSONObject, "item_id", Long.valueOf(itemId));
                    JSONObject jSONObject2 = new JSONObject();
                    putJson(jSONObject2, "action", "vod_stop");
                    putJson(jSONObject2, "data", jSONObject);
                    if (socket != null) {
                        socket.send(jSONObject2.toString());
                    }

                }
            });
        } catch (Exception unused) {
        }
    }
}
