/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): a native ad's warning text. */
package com.yandex.mobile.ads.nativeads;

public class NativeAdWarning {
    private final String value;

    public NativeAdWarning(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
