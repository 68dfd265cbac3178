package com.evlazo.ads.model;

/**
 * An impression or click waiting to reach the ad server: its row, when it happened and the URL
 * to call. Impressions are persistent, clicks are not; each kind expires after its own timeout.
 */
public class Interaction {
    public final long id;
    public final long timestamp;
    public final String url;
    public final boolean persistent;

    public Interaction(long id, long timestamp, String url, boolean persistent) {
        this.id = id;
        this.timestamp = timestamp;
        this.url = url;
        this.persistent = persistent;
    }
}
