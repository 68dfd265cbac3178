package time.source;

/**
 * Base of the time sources.
 */
public abstract class LoginState {
}
