/*
 * Full-screen AdView for interstitial scenes that uses the interstitial MRAID bridge and adds an
 * AdChoices overlay. openAdChoices places a WebView on top of the ad. The page in that WebView can
 * close it by sending a JSON message through a JavaScript bridge, and the overlay is also removed
 * when the view leaves the window.
 */
package com.solrivia.mobile.interstitialads

import android.content.Context
import android.graphics.Color
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import com.solrivia.mobile.ads.AdView
import com.solrivia.mobile.ads.WebViewChannel
import com.solrivia.mobile.ads.scene.WebViewScene
import org.json.JSONException
import org.json.JSONObject

class InterstitialView(context: Context, scene: WebViewScene, webViewChannel: WebViewChannel) :
    AdView(
        context,
        scene,
        webViewChannel,
        fullScreen = true,
        mraidJsInterfaceFactory = { InterstitialMraidJsInterface(it) },
    ) {
    // Acts only on messages whose type is "adchoices:close"; malformed JSON is printed and
    // ignored. JavascriptInterface methods run off the UI thread, which is why the close callback
    // is posted.
    private class AdChoicesBridge(
        private val onClose: () -> Unit,
    ) {
        @JavascriptInterface
        fun onMessage(json: String) {
            try {
                val obj = JSONObject(json)
                if (obj.optString("type") == "adchoices:close") {
                    onClose()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    // At most one sheet exists at a time; null means none is open.
    private var adChoicesSheet: WebView? = null

    override fun openAdChoices(url: String) {
        openAdChoicesSheet(url)
    }

    override fun onDetachedFromWindow() {
        closeAdChoicesSheet()
        super.onDetachedFromWindow()
    }

    private fun openAdChoicesSheet(url: String) {
        // A second open request while a sheet is already shown is ignored.
        if (adChoicesSheet != null) {
            return
        }
        try {
            val webView = WebView(context)
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.settings.javaScriptEnabled = true
            webView.settings.domStorageEnabled = true
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // Posting moves the close from the JavaScript thread to the UI thread, where views may
            // be removed.
            webView.addJavascriptInterface(AdChoicesBridge(onClose = { post { closeAdChoicesSheet() } }), "solriviaAdChoices")
            webView.loadUrl(url)
            addView(webView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            webView.bringToFront()
            adChoicesSheet = webView
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // Removes the sheet before destroying its WebView; does nothing when no sheet is open.
    private fun closeAdChoicesSheet() {
        adChoicesSheet?.let {
            removeView(it)
            it.destroy()
        }
        adChoicesSheet = null
    }
}
