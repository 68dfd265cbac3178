/*
 * Stand-in for the AppMetrica SDK's NetworkClientSettings: the settings of a network client; null leaves
 * a setting at the client's default.
 */
package io.appmetrica.analytics.networkapi;

import javax.net.ssl.SSLSocketFactory;

/**
 * Holds six network settings fixed once in the constructor, with no checks on them; each getter
 * returns its value unchanged, so a null passed in comes back null.
 */
public class NetworkClientSettings {

    private final Integer connectTimeout;
    private final Integer readTimeout;
    private final Integer callTimeout;
    private final Boolean instanceFollowRedirects;
    private final Boolean useCaches;
    private final SSLSocketFactory sslSocketFactory;

    public NetworkClientSettings(Integer connectTimeout, Integer readTimeout, Integer callTimeout,
                                 Boolean instanceFollowRedirects, Boolean useCaches, SSLSocketFactory sslSocketFactory) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.callTimeout = callTimeout;
        this.instanceFollowRedirects = instanceFollowRedirects;
        this.useCaches = useCaches;
        this.sslSocketFactory = sslSocketFactory;
    }

    public Integer getConnectTimeout() {
        return connectTimeout;
    }

    public Integer getReadTimeout() {
        return readTimeout;
    }

    public Integer getCallTimeout() {
        return callTimeout;
    }

    public Boolean getInstanceFollowRedirects() {
        return instanceFollowRedirects;
    }

    public Boolean getUseCaches() {
        return useCaches;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }
}
