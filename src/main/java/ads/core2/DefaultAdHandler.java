/*
 * Package-private AdHandlerCallback implementation with only an empty public constructor and no
 * behavior.
 */
package ads.core2;

final class DefaultAdHandler implements AdHandlerCallback {
    public DefaultAdHandler() {}
}
