package chat.media;

public enum ItemKind {
    VODItem,
    Video,
    Audio,
    Live,
    Link,
    Box,
    Profile,
    AdMob,
    Theme,
    Sticker
}
