/*
 * Stand-in for the messenger core's ConnectionsManager (the native network layer is not rebuilt).
 * It keeps the proxy settings and a connection state, and checks proxies by really opening a TCP
 * connection to the given host and port. It answers language-pack requests from the app's strings
 * and username and phone lookups from the public users and chats it was given (addPublicPeer), and a
 * channel's messages from those its MessagesController holds.
 */
package org.telegram.tgnet;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.NotificationCenter;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class ConnectionsManager {

    public final static int ConnectionStateConnecting = 1;
    public final static int ConnectionStateWaitingForNetwork = 2;
    public final static int ConnectionStateConnected = 3;
    public final static int ConnectionStateConnectingToProxy = 4;
    public final static int ConnectionStateUpdating = 5;
    /** The app's core reports a proxy that could not be reached with this state. */
    public final static int ConnectionStateProxyFailed = 9707;

    public final static int RequestFlagWithoutLogin = 8;
    public final static int RequestFlagFailOnServerErrors = 2;

    private static final int CONNECT_TIMEOUT = 5000;
    private static final ConnectionsManager[] Instance = new ConnectionsManager[6];
    private static final ExecutorService networkQueue = Executors.newCachedThreadPool();
    private static final AtomicLong lastRequestToken = new AtomicLong();

    private final int currentAccount;
    private volatile int connectionState = ConnectionStateConnected;
    private volatile boolean appPaused;
    private boolean proxyEnabled;
    private String proxyAddress;
    private int proxyPort;

    private static int lastClassGuid = 1;

    /** A new id for a screen, that it matches its requests' answers with. */
    public static synchronized int generateClassGuid() {
        return lastClassGuid++;
    }

    public static ConnectionsManager getInstance(int num) {
        ConnectionsManager localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (ConnectionsManager.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new ConnectionsManager(num);
                }
            }
        }
        return localInstance;
    }

    public ConnectionsManager(int instance) {
        currentAccount = instance;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public boolean isAppPaused() {
        return appPaused;
    }

    public void setAppPaused(boolean value) {
        appPaused = value;
    }

    /**
     * Sends a request. Language pack strings are answered from the app's string resources in the
     * requested language; other requests get an error, as there is no messenger server here.
     */
    public int sendRequest(TLObject object, RequestDelegate onComplete) {
        return sendRequest(object, onComplete, 0);
    }

    public int sendRequest(TLObject object, RequestDelegate onComplete, int flags) {
        int token = (int) lastRequestToken.incrementAndGet();
        networkQueue.execute(() -> {
            if (cancelledRequests.remove(token)) {
                return;
            }
            if (object instanceof TLRPC.GetLangPackStringsRequest) {
                onComplete.run(getLangPackStrings((TLRPC.GetLangPackStringsRequest) object), null);
            } else if (object instanceof TLRPC.c7_2) {
                onComplete.run(getChannelMessages((TLRPC.c7_2) object), null);
            } else if (object instanceof TLRPC.W6_2) {
                onComplete.run(getChannels((TLRPC.W6_2) object), null);
            } else if (object instanceof TLRPC.TL_channels_createChannel) {
                onComplete.run(createChannel((TLRPC.TL_channels_createChannel) object), null);
            } else if (object instanceof TLRPC.TL_contacts_resolveUsername && resolve(((TLRPC.TL_contacts_resolveUsername) object).username) != null) {
                onComplete.run(resolve(((TLRPC.TL_contacts_resolveUsername) object).username), null);
            } else if (object instanceof TLRPC.P9_2 && resolvePhone(((TLRPC.P9_2) object).b) != null) {
                onComplete.run(resolvePhone(((TLRPC.P9_2) object).b), null);
            } else {
                TLRPC.TL_error error = new TLRPC.TL_error();
                error.code = 400;
                error.text = "NOT_SUPPORTED";
                onComplete.run(null, error);
            }
        });
        return token;
    }

    private final java.util.Set<Integer> cancelledRequests = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Cancels a request not yet answered: its callback is not run. */
    public void cancelRequest(int token, boolean notifyServer) {
        cancelledRequests.add(token);
    }

    private static final AtomicLong lastChannelId = new AtomicLong(1000000000L);

    /** A new channel of this account, with a fresh id. */
    private TLRPC.Chat createChannel(TLRPC.TL_channels_createChannel req) {
        TLRPC.Chat chat = new TLRPC.Chat();
        chat.id = lastChannelId.incrementAndGet();
        chat.title = req.title;
        chat.broadcast = req.broadcast;
        chat.megagroup = req.megagroup;
        return chat;
    }

    /** Public users and chats that username requests can find (the server's directory). */
    private static final java.util.List<TLObject> publicPeers = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static void addPublicPeer(TLObject userOrChat) {
        publicPeers.add(userOrChat);
    }

    /** The asked channels that the account knows; unknown ids are left out. */
    private TLRPC.jo getChannels(TLRPC.W6_2 req) {
        TLRPC.jo res = new TLRPC.jo();
        for (TLRPC.d0_2 channel : req.b) {
            TLRPC.Chat chat = org.telegram.messenger.MessagesController.getInstance(currentAccount).getChat(channel.b);
            if (chat != null) {
                res.b.add(chat);
            }
        }
        return res;
    }

    /** A channel's messages by id, from those the account holds; an unknown id gives a MessageEmpty. */
    private TLRPC.jE getChannelMessages(TLRPC.c7_2 req) {
        TLRPC.jE res = new TLRPC.jE();
        java.util.List<TLRPC.K0> messages = org.telegram.messenger.MessagesController.getInstance(currentAccount).getDialogMessages(-req.b.channel_id);
        for (Object id : req.c) {
            TLRPC.K0 found = new TLRPC.fl();
            found.b = (Integer) id;
            for (TLRPC.K0 message : messages) {
                if (message.b == (Integer) id) {
                    found = message;
                }
            }
            res.b.add(found);
        }
        return res;
    }

    private static TLRPC.TL_contacts_resolvedPeer resolve(String username) {
        for (TLObject peer : publicPeers) {
            if (peer instanceof TLRPC.User && username != null && username.equalsIgnoreCase(((TLRPC.User) peer).username)) {
                TLRPC.TL_contacts_resolvedPeer res = new TLRPC.TL_contacts_resolvedPeer();
                res.users.add((TLRPC.User) peer);
                return res;
            } else if (peer instanceof TLRPC.Chat && username != null && username.equalsIgnoreCase(((TLRPC.Chat) peer).username)) {
                TLRPC.TL_contacts_resolvedPeer res = new TLRPC.TL_contacts_resolvedPeer();
                res.chats.add((TLRPC.Chat) peer);
                return res;
            }
        }
        return null;
    }

    /** The public user with the phone number (digits compared). */
    private static TLRPC.TL_contacts_resolvedPeer resolvePhone(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        for (TLObject peer : publicPeers) {
            if (peer instanceof TLRPC.User && !digits.isEmpty() && ((TLRPC.User) peer).phone != null
                    && digits.equals(((TLRPC.User) peer).phone.replaceAll("[^0-9]", ""))) {
                TLRPC.TL_contacts_resolvedPeer res = new TLRPC.TL_contacts_resolvedPeer();
                res.users.add((TLRPC.User) peer);
                return res;
            }
        }
        return null;
    }

    private static Vector getLangPackStrings(TLRPC.GetLangPackStringsRequest req) {
        Context context = ApplicationLoader.applicationContext;
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(req.langCode));
        Resources resources = context.createConfigurationContext(configuration).getResources();
        Vector vector = new Vector();
        for (String key : req.keys) {
            int id = resources.getIdentifier(key, "string", context.getPackageName());
            if (id != 0) {
                TLRPC.LangPackString string = new TLRPC.LangPackString();
                string.key = key;
                string.value = resources.getString(id);
                vector.objects.add(string);
            }
        }
        return vector;
    }

    /** Opens a TCP connection to the proxy and reports the time it took, or -1. */
    /** The time in ms, corrected by the server's clock in the core; this machine's clock here. */
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public long checkProxy(String address, int port, String username, String password, String secret, RequestTimeDelegate requestTimeDelegate) {
        long token = lastRequestToken.incrementAndGet();
        networkQueue.execute(() -> {
            long time = connectTime(address, port);
            if (requestTimeDelegate != null) {
                requestTimeDelegate.run(time);
            }
        });
        return token;
    }

    /** Uses the proxy from now on: the state follows whether the proxy can be reached. */
    public void setProxySettings(boolean enabled, String address, int port, String username, String password, String secret) {
        synchronized (this) {
            proxyEnabled = enabled;
            proxyAddress = address;
            proxyPort = port;
        }
        if (!enabled) {
            setConnectionState(ConnectionStateConnected);
            return;
        }
        setConnectionState(ConnectionStateConnectingToProxy);
        networkQueue.execute(() -> {
            boolean reached = connectTime(address, port) >= 0;
            synchronized (this) {
                if (!proxyEnabled || port != proxyPort || !address.equals(proxyAddress)) {
                    return;
                }
            }
            setConnectionState(reached ? ConnectionStateConnected : ConnectionStateProxyFailed);
        });
    }

    private void setConnectionState(int state) {
        AndroidUtilities.runOnUIThread(() -> {
            connectionState = state;
            NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.didUpdateConnectionState);
        });
    }

    private static long connectTime(String address, int port) {
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT);
            return Math.max(1, System.currentTimeMillis() - start);
        } catch (Exception e) {
            return -1;
        }
    }
}
