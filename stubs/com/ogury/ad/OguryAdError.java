/* Stand-in for the Ogury ad SDK (an ad service, not rebuilt): a failed load or show. */
package com.ogury.ad;

public class OguryAdError {
    public enum Type { LOAD_ERROR, SHOW_ERROR }

    private final Type type;
    private final String message;

    public OguryAdError(Type type, String message) {
        this.type = type;
        this.message = message;
    }

    public Type getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
