package app.request;

/**
 * The settings of one request, handed to the cache-key generators beside the request's data.
 */
public class ConfigContext {
}
