package com.evlazo.ads.model;

/**
 * How a banner's size is chosen; requests send it as its ordinal.
 */
public enum AdSizeMode {
    FIXED,
    INLINE_ADAPTIVE
}
