package app.config;

/**
 * The VOD messaging room the app joins: the VOD broadcast room of the app's socket.
 */
public abstract class VodConfig {
    private static final String roomId = "vod";

    public static String getRoomId() {
        return roomId;
    }
}
