package com.evlazo.ads.model;

/**
 * The EvlaZo ad formats. Requests choose their path by ordinal, so the order is fixed.
 */
public enum AdType {
    Native,
    Interstitial,
    Rewarded,
    AppOpen,
    Banner,
    NativeBanner
}
