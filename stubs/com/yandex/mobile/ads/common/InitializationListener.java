/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): the end of its start. */
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
