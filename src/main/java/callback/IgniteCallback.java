package callback;

/**
 * Listener of an Ignite service connection.
 */
public interface IgniteCallback {
}
