package app.network;

/**
 * Turns a response body of the app's server into the JSON text the callers parse. Bodies arrive
 * as JSON text, so only surrounding white space is dropped.
 */
public class ResponseDecoder {
    private static final ResponseDecoder instance = new ResponseDecoder();

    public static ResponseDecoder getInstance() {
        return instance;
    }

    public String decode(String body) {
        return body == null ? null : body.trim();
    }
}
