package org.telegram.VidofilmPackages.Proxy;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import app.config.ConfigResponse;

import evvator.Vidofilm.Models.ServerConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;

/**
 * Holds the app's proxy list (the "list" of the proxy config), the proxy in use and the interval
 * between proxy checks (the config's timeout, in seconds). The config is kept in preferences so the
 * list survives a restart; ProxyHealthChecker decides which proxy to use and calls connectProxy.
 */
public class TornetiaProxyController {

    public static final ArrayList<ServerConfig> proxyList = new ArrayList<>();
    public static ServerConfig activeProxy;

    private static final String PREFS = "tornetia_proxy";
    private static final String KEY_CONFIG = "config";
    private static final long DEFAULT_CHECK_INTERVAL = 10 * 1000;

    private static volatile TornetiaProxyController Instance;

    private ConfigResponse config;

    public static TornetiaProxyController getInstance() {
        TornetiaProxyController localInstance = Instance;
        if (localInstance == null) {
            synchronized (TornetiaProxyController.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new TornetiaProxyController();
                }
            }
        }
        return localInstance;
    }

    private TornetiaProxyController() {
        try {
            config = new Gson().fromJson(getPreferences().getString(KEY_CONFIG, null), ConfigResponse.class);
        } catch (Exception e) {
            config = null;
        }
    }

    private static SharedPreferences getPreferences() {
        return ApplicationLoader.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Stores a proxy config as received from the server and loads its list.
     */
    public void setProxyConfig(ConfigResponse newConfig) {
        config = newConfig;
        getPreferences().edit().putString(KEY_CONFIG, newConfig == null ? null : new Gson().toJson(newConfig)).apply();
        reloadProxies(true);
    }

    public boolean isProxyActive() {
        return config != null && config.isEnable();
    }

    public long getCheckInterval() {
        if (config == null || config.getTimeout() <= 0) {
            return DEFAULT_CHECK_INTERVAL;
        }
        return config.getTimeout() * 1000L;
    }

    /**
     * Proxies that are not archived, the working ones first by their last round-trip time.
     */
    public static List<ServerConfig> getSortedProxies() {
        ArrayList<ServerConfig> sorted = new ArrayList<>();
        for (ServerConfig p : proxyList) {
            if (!p.secure) {
                sorted.add(p);
            }
        }
        Collections.sort(sorted, (a, b) -> {
            if (a.compressed != b.compressed) {
                return a.compressed ? -1 : 1;
            }
            return Long.compare(a.maxDelay, b.maxDelay);
        });
        return sorted;
    }

    /**
     * Finds a proxy of the list by its "host:port" key.
     */
    public static ServerConfig findProxy(String key) {
        for (ServerConfig p : proxyList) {
            if (key.equals(p.getHost() + ":" + p.getPort())) {
                return p;
            }
        }
        return null;
    }

    /**
     * Rebuilds the list from the stored config; check results of proxies still listed are kept.
     * With connect set, or when no listed proxy is in use, the first usable proxy is connected.
     * Then the proxies are checked.
     */
    public void reloadProxies(boolean connect) {
        ArrayList<ServerConfig> loaded = new ArrayList<>();
        if (config != null && config.getList() != null) {
            Gson gson = new Gson();
            for (Object item : config.getList()) {
                ServerConfig p = gson.fromJson(gson.toJson(item), ServerConfig.class);
                ServerConfig old = findProxy(p.getHost() + ":" + p.getPort());
                loaded.add(old != null ? old : p);
            }
        }
        proxyList.clear();
        proxyList.addAll(loaded);
        if (!isProxyActive() || proxyList.isEmpty()) {
            activeProxy = null;
            ConnectionsManager.getInstance(UserConfig.selectedAccount).setProxySettings(false, "", 0, "", "", "");
            return;
        }
        if (connect || activeProxy == null || !proxyList.contains(activeProxy)) {
            List<ServerConfig> sorted = getSortedProxies();
            connectProxy(sorted.isEmpty() ? proxyList.get(0) : sorted.get(0));
        }
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.CheckTornetiaProxy);
    }

    /**
     * Asks for a fresh list: the stored list is loaded again with every proxy un-archived, so each
     * one is checked anew.
     */
    public void requestProxyList() {
        for (ServerConfig p : proxyList) {
            p.secure = false;
            p.compressed = false;
            p.retryEnabled = false;
            p.priority = 0;
            p.cacheTtl = 0;
        }
        reloadProxies(false);
    }

    public void connectProxy(ServerConfig proxy) {
        activeProxy = proxy;
        ConnectionsManager.getInstance(UserConfig.selectedAccount).setProxySettings(true, proxy.getHost(), proxy.getPort(),
                proxy.getUsername(), proxy.getPassword(), proxy.getSecret());
    }
}
