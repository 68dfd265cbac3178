package chat.media;

public enum ContentSource {
    VOD,
    Vidotheme
}
