package evvator.Vidofilm.Rest;

import java.io.IOException;

/**
 * Thrown by the HTTP clients' interceptors when no network is connected, before the request is
 * sent, so callers can tell being offline apart from a server failure.
 */
public class NoConnectivityException extends IOException {

    public NoConnectivityException() {
        super("No network connection");
    }
}
