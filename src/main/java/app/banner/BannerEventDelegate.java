/*
 * Holds the load callback so that a banner view's delegate can reach its container and request.
 */
package app.banner;

public final class BannerEventDelegate implements AdDelegate {
    public final BannerLoadCallback callback;

    public BannerEventDelegate(BannerLoadCallback bannerAdLoadHandler) {
        this.callback = bannerAdLoadHandler;
    }
}
