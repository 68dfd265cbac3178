/* Stand-in for the FairBid ad SDK (an ad service, not rebuilt): its start. */
package com.fyber;

import android.content.Context;

public class FairBid {
    private static FairBid configured;
    private static boolean started;
    private final String appId;
    private boolean autoRequesting = true;

    private FairBid(String appId) {
        this.appId = appId;
    }

    public static FairBid configureForAppId(String appId) {
        configured = new FairBid(appId);
        return configured;
    }

    /**
     * This stub never reads the flag; in FairBid it stops automatic ad requests.
     */
    public FairBid disableAutoRequesting() {
        autoRequesting = false;
        return this;
    }

    public static void start(String appId, Context context) {
        if (configured == null || !configured.appId.equals(appId)) configureForAppId(appId);
        started = true;
    }

    public static boolean hasStarted() {
        return started;
    }
}
