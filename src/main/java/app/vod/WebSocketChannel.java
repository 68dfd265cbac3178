/*
 * Wraps one OkHttp WebSocket to NetworkClient's socket URL. Listener callbacks arrive on OkHttp's
 * threads and are handed to the SerialExecutor, so state changes and Events calls happen there in
 * order. The executor must be started before connect, because it drops tasks while stopped. State
 * moves from NEW to CONNECTED to REGISTERED, or to CLOSED or ERROR. A single OkHttpClient is
 * shared by every channel.
 */
package app.vod;

import org.json.JSONException;
import org.json.JSONObject;

import app.network2.NetworkClient;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The VOD messaging socket of one room. connect opens it; register joins the room (at once when
 * open, else as soon as it opens). Socket events reach Events on the executor's thread.
 */
class WebSocketChannel {

    enum State {
        NEW,
        CONNECTED,
        REGISTERED,
        CLOSED,
        ERROR
    }

    interface Events {
        void onSocketOpen();

        void onSocketError(String message);

        void scheduleReconnect();

        void onConnectionError(int code);

        void onSocketMessage(String message);
    }

    /**
     * The client is created lazily under the class lock and shared by all instances.
     */
    private static OkHttpClient client;

    private final SerialExecutor executor;
    private final Events events;
    private final RoomInfo roomInfo;
    private WebSocket webSocket;
    /**
     * The field is volatile because callers read it through isConnected while it is written on the
     * executor thread and in disconnect.
     */
    private volatile State state = State.NEW;
    /**
     * This is set when register is called before the socket opens, and cleared by sendRegister.
     */
    private boolean registerPending;

    WebSocketChannel(SerialExecutor executor, Events events, RoomInfo roomInfo) {
        this.executor = executor;
        this.events = events;
        this.roomInfo = roomInfo;
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    State getState() {
        return state;
    }

    boolean isConnected() {
        return state == State.CONNECTED || state == State.REGISTERED;
    }

    void connect() {
        Request request = new Request.Builder().url(NetworkClient.getSocketUrl()).build();
        webSocket = getClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                executor.execute(() -> {
                    state = State.CONNECTED;
                    // A pending join is sent before onSocketOpen, so the listener already sees a
                    // registered channel.
                    if (registerPending) {
                        sendRegister();
                    }
                    events.onSocketOpen();
                });
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                executor.execute(() -> events.onSocketMessage(text));
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                // A normal close only updates the state; no Events method is called.
                executor.execute(() -> state = State.CLOSED);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                executor.execute(() -> {
                    state = State.ERROR;
                    // OkHttp passes a response only when the failure came with an HTTP reply, such
                    // as during the handshake. Its status is reported before the error text.
                    if (response != null) {
                        events.onConnectionError(response.code());
                    }
                    events.onSocketError(String.valueOf(t));
                });
            }
        });
    }

    void register() {
        // After a close or an error this only marks the join as pending; only a later onOpen sends
        // it.
        if (isConnected()) {
            sendRegister();
        } else {
            registerPending = true;
        }
    }

    private void sendRegister() {
        registerPending = false;
        try {
            JSONObject data = new JSONObject();
            data.put("room_id", roomInfo.roomId);
            data.put("token", roomInfo.userToken);
            JSONObject message = new JSONObject();
            message.put("action", "register");
            message.put("data", data);
            // send returns false when OkHttp will not queue the message. The state then stays
            // CONNECTED, and the pending flag is already cleared.
            if (webSocket.send(message.toString())) {
                state = State.REGISTERED;
            }
        } catch (JSONException e) {
            // A failure to build the JSON is reported without changing the state.
            events.onSocketError(e.toString());
        }
    }

    void send(String message) {
        // Messages sent while the socket is not connected are dropped, not queued.
        if (webSocket != null && isConnected()) {
            webSocket.send(message);
        }
    }

    void disconnect(boolean waitForComplete) {
        // The state is set at once; 1000 is the normal close code. Clearing webSocket makes later
        // calls to send do nothing.
        state = State.CLOSED;
        if (webSocket != null) {
            webSocket.close(1000, null);
            webSocket = null;
        }
    }
}
