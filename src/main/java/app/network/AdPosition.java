package app.network;

/**
 * What HandlerFactory creates from a one-argument function.
 */
public interface AdPosition {
}
