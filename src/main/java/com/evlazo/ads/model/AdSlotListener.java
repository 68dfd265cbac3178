package com.evlazo.ads.model;

/**
 * The first problem NativeAdValidator finds in a native ad's binding: the asset's name and the
 * problem's code.
 */
public class AdSlotListener {
    public final String name;
    public final int value;

    public AdSlotListener(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
