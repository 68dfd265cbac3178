package app.errorcodes;

/**
 * An error with a numeric code; ErrorDetails reports the code under "error_code".
 */
public interface ErrorCode {
    int getCode();
}
