package com.evlazo.ads.rest;

import java.io.IOException;

/**
 * The EvlaZo server refused a request.
 */
public class RestException extends IOException {
    public RestException(String message) {
        super(message);
    }
}
