/*
 * Exposes the banner MRAID bridge to JavaScript and reports an inline placement.
 */
package com.solrivia.mobile.bannerads

import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.solrivia.mobile.ads.BaseMraidJsInterface

/**
 * 横幅广告 MRAID 协议桥实现；继承 [BaseMraidJsInterface],
 * 仅覆写 `placementType`,返回 `"inline"`。
 */
class BannerMraidJsInterface(webView: WebView) : BaseMraidJsInterface(webView) {

    /**
     * Exposed to page scripts via the annotation.
     */
    @JavascriptInterface
    override fun getPlacementType() = "inline"
}
