package app.core;

/**
 * Hands the EvlaZo client the app's ad id and whether the advertising id may be collected.
 */
public interface AdIdProvider {
    String getAdId();

    boolean isEnabled();
}
