/*
 * Supplies OkHttp builders and clients that share one proxy selector. The selector consults the
 * platform default but falls back to a direct connection when that default has no answer, offers
 * only unusable proxies, or throws. createBuilder returns a fresh builder each time so callers can
 * add their own settings, while getClient lazily builds and caches one shared client.
 */
package app.network2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;

public abstract class HttpClientHolder {

    // Delegates to the system selector, drops unusable proxies and falls back to a direct connection.
    private static final ProxySelector proxySelector = new ProxySelector() {
        @Override
        public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            // Failure reports are forwarded so the default selector can react. The identity check
            // stops endless recursion if this selector is itself installed as the default, and any
            // error is swallowed.
            try {
                ProxySelector def = ProxySelector.getDefault();
                if (def != null && def != this) {
                    def.connectFailed(uri, sa, ioe);
                }
            } catch (Throwable ignored) {
            }
        }

        @Override
        public List<Proxy> select(URI uri) {
            try {
                ProxySelector def = ProxySelector.getDefault();
                if (def == null || def == this) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                List<Proxy> proxies = def.select(uri);
                // An empty list would leave OkHttp no route, so NO_PROXY is returned instead. The
                // same fallback follows the filter below, for example when the default returns a
                // list holding only null.
                if (proxies == null || proxies.isEmpty()) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                List<Proxy> usable = new ArrayList<>(proxies.size());
                for (Proxy p : proxies) {
                    if (isUsableProxy(p)) {
                        usable.add(p);
                    }
                }
                if (usable.isEmpty()) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                return usable;
            } catch (Throwable t) {
                return Collections.singletonList(Proxy.NO_PROXY);
            }
        }
    };

    /**
     * A null entry is rejected and a DIRECT entry is accepted. For other types, an address that is
     * not an InetSocketAddress passes unchecked, and an InetSocketAddress passes only with a port
     * from 0 to 65535.
     */
    private static boolean isUsableProxy(Proxy proxy) {
        if (proxy == null || proxy.type() == Proxy.Type.DIRECT) {
            return proxy != null;
        }
        SocketAddress address = proxy.address();
        if (!(address instanceof InetSocketAddress)) {
            return true;
        }
        int port = ((InetSocketAddress) address).getPort();
        return port >= 0 && port <= 65535;
    }

    public static OkHttpClient.Builder createBuilder() {
        return new OkHttpClient.Builder().proxySelector(proxySelector);
    }

    public static OkHttpClient createClient() {
        return createBuilder().build();
    }

    private static volatile OkHttpClient client;

    /**
     * The one client that the app's ad requests share, built on first use.
     */
    public static OkHttpClient getClient() {
        // This is double-checked locking. The volatile field makes the fully built client visible
        // to other threads, and the second null test inside the lock stops two threads from both
        // building a client.
        if (client == null) {
            synchronized (HttpClientHolder.class) {
                if (client == null) {
                    client = createClient();
                }
            }
        }
        return client;
    }
}
