package messages;

import app.ads7.AdItem;

import evvator.Vidofilm.Models.AdSlotListener;

/**
 * A row that NativeAdManager.injectAds appends to a message list: either a full-screen ad's
 * content or a network full-screen native.
 */
public abstract class AdMessageItem {
    public AdSlotListener fullScreenAd;
    public AdItem nativeAdItem;
}
