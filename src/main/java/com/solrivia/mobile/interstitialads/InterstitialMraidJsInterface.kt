package com.solrivia.mobile.interstitialads

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.solrivia.mobile.ads.BaseMraidJsInterface

internal class InterstitialMraidJsInterface(webView: WebView) :
    BaseMraidJsInterface(webView) {
        /**
         * Exposed to JavaScript so MRAID creatives read the placement type "interstitial".
         */
        @get:JavascriptInterface
        override val placementType: String
            get() = "interstitial"
    }
