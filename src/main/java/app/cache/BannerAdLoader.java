package app.cache;

/**
 * Holds the kinds of contact change the contact logger records.
 */
public class BannerAdLoader {

    /** What changed: the name, the username or the photo. */
    public enum AdPosition {
        NAME, USERNAME, PHOTO
    }
}
