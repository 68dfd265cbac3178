package app.request;

/**
 * The handle to a started request, holding its pending result; it declares nothing called so far.
 */
public interface BaseAdConfig {
}
