/*
 * Stand-in for the messenger core's ConnectionsManager (the native network layer is not rebuilt).
 * It keeps the proxy settings and a connection state, and checks proxies by really opening a TCP
 * connection to the given host and port.
 */
package org.telegram.tgnet;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.NotificationCenter;

import java.net.InetSocketAddress;
import java.net.Socket;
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

    /** Opens a TCP connection to the proxy and reports the time it took, or -1. */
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
