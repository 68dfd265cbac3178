/*
 * Lazily created process-wide holder of loaded ads and of the handles given to load listeners,
 * keyed by ad id.
 */
package app.ads;

import java.util.HashMap;

public final class AdRegistry {
    public static volatile AdRegistry instance;
    /**
     * AdManager.prepareAd stores app-open and interstitial ads here; their handles go in
     * appOpenHandles or interstitialHandles.
     */
    public final HashMap adsById = new HashMap<>();
    public final HashMap appOpenHandles = new HashMap<>();
    public final HashMap bannerAds = new HashMap<>();
    public final HashMap bannerHandles = new HashMap<>();
    public final HashMap interstitialHandles = new HashMap<>();
    public final HashMap<String, com.evlazo.ads.model.VideoCtaAd> nativeAds = new HashMap<>();
    public final HashMap<String, app.ads2.NativeAdWrapper> nativeHandles = new HashMap<>();

    /**
     * Double-checked locking on the class gives concurrent first callers one shared instance.
     */
    public static AdRegistry getInstance() {
        AdRegistry current = instance;
        if (current == null) {
            synchronized (AdRegistry.class) {
                current = instance;
                if (current == null) {
                    current = new AdRegistry();
                    instance = current;
                }
            }
        }

        return current;
    }
}
