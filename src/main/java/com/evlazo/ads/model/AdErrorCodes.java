/*
 * Fixed error codes from 1000 to 1007, with two switches that turn a failure kind into a code and
 * a message.
 */
package com.evlazo.ads.model;

/**
 * The EvlaZo error codes. The config callbacks name a failure by kind: 1 an unreadable answer,
 * 2 an HTTP error, 3 a network failure, 4 a refused request.
 */
public final class AdErrorCodes {
    public static final int INTERNAL_ERROR = 1000;
    public static final int INVALID_RESPONSE = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int SERVER_ERROR = 1003;
    public static final int NOT_INITIALIZED = 1004;
    public static final int INVALID_REQUEST = 1005;
    public static final int LOAD_TOO_FREQUENTLY = 1006;
    public static final int NO_FILL = 1007;

    /**
     * The private constructor means the class is never instantiated; only its static members are
     * used.
     */
    private AdErrorCodes() {
    }

    /**
     * For example, kind 2 gives 1003; any kind outside 1 to 4, such as 0, gives 1000.
     */
    public static int getCode(int kind) {
        switch (kind) {
            case 1:
                return INVALID_RESPONSE;
            case 2:
                return SERVER_ERROR;
            case 3:
                return NETWORK_ERROR;
            case 4:
                return INVALID_REQUEST;
            default:
                return INTERNAL_ERROR;
        }
    }

    /**
     * The cases mirror getCode kind for kind, so changing one switch without the other mismatches
     * a code and its text.
     */
    public static String getMessage(int kind) {
        switch (kind) {
            case 1:
                return "Invalid Response";
            case 2:
                return "Server Error";
            case 3:
                return "Network Error";
            case 4:
                return "Invalid Request";
            default:
                return "Internal Error";
        }
    }
}
