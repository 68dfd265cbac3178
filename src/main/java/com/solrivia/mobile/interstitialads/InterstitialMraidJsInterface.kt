/*
 * MRAID JavaScript bridge for interstitial web views; it only changes the placement type reported
 * to ad scripts to "interstitial".
 */
package com.solrivia.mobile.interstitialads

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.solrivia.mobile.ads.BaseMraidJsInterface

class InterstitialMraidJsInterface(webView: WebView) :
    BaseMraidJsInterface(webView) {
        @JavascriptInterface
        override fun getPlacementType() = "interstitial"
    }
