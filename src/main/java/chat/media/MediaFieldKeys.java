package chat.media;

public abstract class MediaFieldKeys extends storage.TableColumns {
    /**
     * These keys are static but not final, so they can be reassigned at runtime.
     */
    public static String DATE_KEY = "date";
    public static String TYPE_KEY = "type";
    public static String DURATION_KEY = "duration";
    public static String GENRE_KEY = "genre";
    public static String TITLE_KEY = "title";
    public static String AUTHOR_KEY = "author";
}
