/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt): the texts of a blank native ad: its title names the slot. */
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGNativeAdData {
    private final String slotId;

    PAGNativeAdData(String slotId) {
        this.slotId = slotId;
    }

    public String getTitle() {
        return "Ad " + slotId;
    }

    public String getDescription() {
        return "";
    }

    public String getButtonText() {
        return "Open";
    }

    public PAGImageItem getIcon() {
        return null;
    }
}
