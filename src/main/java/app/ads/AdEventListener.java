package app.ads;

/**
 * Hears that a clicked EvlaZo ad took the user out of the app, and that the user came back.
 */
public interface AdEventListener {
    void onLeaveApplication();

    void onReturnToApplication();
}
