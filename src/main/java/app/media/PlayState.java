package app.media;

/**
 * The play state VideoPlayer.getPlayState() reports; it declares nothing called so far.
 */
public interface PlayState {
}
