package app.core;

/**
 * The key type of a MapEntry; it declares nothing called so far.
 */
public interface BannerAdLoader {
}
