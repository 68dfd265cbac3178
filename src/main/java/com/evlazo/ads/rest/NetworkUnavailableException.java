package com.evlazo.ads.rest;

import java.io.IOException;

/**
 * No network to reach the EvlaZo server.
 */
public class NetworkUnavailableException extends IOException {
    public NetworkUnavailableException() {
        super("Network unavailable");
    }
}
