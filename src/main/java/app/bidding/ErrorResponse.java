/*
 * Immutable error result that pairs an ErrorType with a body and a message, and implements hw like
 * BidResponse.
 */
package app.bidding;

import com.fyber.fairbid.hw;

public class ErrorResponse implements hw {
    public final ErrorType type;
    public final String body;
    public final String message;

    public ErrorResponse(
            ErrorType type,
            String body,
            String m) {
        this.type = type;
        this.body = body;
        this.message = m;
    }

    public ErrorType getType() {
        return type;
    }

    public String getMessage() {
        // A null message comes back as an empty string, so callers need no null check, though the
        // public message field can still hold null.
        return message != null ? message : "";
    }

    public enum ErrorType {
        ERROR_INVALID_RESPONSE,
        ERROR_INVALID_RESPONSE_SIGNATURE,
        SERVER_RETURNED_ERROR,
        ERROR_OTHER
    }
}
