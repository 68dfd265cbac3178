/*
 * WebView set up to render ad HTML with JavaScript on and popups, cache and scrollbars off, a wide
 * viewport and autoplay without a gesture. loadHtml installs a click-tracking touch listener
 * before loading markup; release pauses and blanks the page and removes two JS bridges.
 */
package com.solrivia.mobile.ads

import android.content.Context
import android.view.MotionEvent
import android.webkit.WebSettings
import android.webkit.WebView

/**
 * Lightweight WebView wrapper for ad rendering.
 */
class AdWebView(context: Context) : WebView(context) {

    /**
     * Set by any touch after loadHtml and never reset.
     */
    private var _isClicked = false
    val isClicked: Boolean
        get() = _isClicked

    init {
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = false
        settings.pluginState = WebSettings.PluginState.OFF
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.mediaPlaybackRequiresUserGesture = false
    }

    fun loadHtml(baseUrl: String?, html: String?) {
        setOnTouchListener { _, event ->
            _isClicked = true
            // Consuming move events keeps drags from reaching the WebView, while taps pass
            // through.
            event.action == MotionEvent.ACTION_MOVE
        }

        // A null html loads an empty page.
        loadDataWithBaseURL(baseUrl, html ?: "", "text/html", "utf-8", null)
    }

    fun release() {
        onPause()
        stopLoading()
        loadUrl("about:blank")
        clearHistory()
        // Each removal is wrapped so a failure does not stop the next one.
        runCatching { removeJavascriptInterface("jsBridge") }
        runCatching { removeJavascriptInterface("solriviaBridge") }
    }
}
