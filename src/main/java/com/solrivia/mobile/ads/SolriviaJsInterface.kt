/*
 * Bridges a WebView page and a WebViewChannel in both directions. Commands from the channel are
 * collected in init and evaluated in the page as solrivia.receiveCommand calls. Page calls to
 * sendCommand go back into the channel. close, setNativeCloseVisible and switchScene forward to
 * callbacks that the owner must set before the page calls them. destroy cancels the shared scope,
 * which stops the collection and any later callback launches.
 */
package com.solrivia.mobile.ads

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.solrivia.mobile.js.escapeForJs
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * JavaScript interface to handle communication between the WebView and Kotlin/Android.
 * It provides methods to execute commands and send them back to the WebView.
 */
class SolriviaJsInterface(private val script: String, private val webView: WebView, private val webViewChannel: WebViewChannel) {
    var onClose: (() -> Unit)? = null
    var onNativeCloseVisible: ((Boolean) -> Unit)? = null

    var onSwitchScene: ((scene: Int) -> Unit)? = null

    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and the handler prints any
     * uncaught throwable.
     */
    private val coroutineScope = CoroutineScope(
        Dispatchers.Main.immediate
            .plus(CoroutineName("SolriviaJsInterface"))
            .plus(SupervisorJob())
            .plus(CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }),
    )

    init {
        // Forward every command from the channel to the page.
        coroutineScope.launch {
            webViewChannel.commands.collect { command ->
                receiveCommand(command)
            }
        }
    }

    fun onReady() {
        webView.post {
            webView.evaluateJavascript(script) {}
        }
    }

    fun receiveCommand(command: WebViewChannel.Command) {
        val escapedAction = command.action?.let { escapeForJs(it) }
        val escapedPayload = command.payload?.let { escapeForJs(it) }
        // A null action or payload becomes the text "null" inside the template literal.
        val js = "if (solrivia) solrivia.receiveCommand(`$escapedAction`, `$escapedPayload`);"
        webView.evaluateJavascript(js) {}
    }

    @JavascriptInterface
    fun close() {
        // Android calls JavascriptInterface methods off the main thread, so the callback is moved
        // onto Main.immediate; runCatching drops any exception the callback throws.
        coroutineScope.launch {
            runCatching {
                onClose?.invoke()
            }
        }
    }

    fun destroy() {
        coroutineScope.cancel("SolriviaJsInterface destroyed")
    }

    @JavascriptInterface
    fun sendCommand(action: String, payload: String) {
        // Unlike the other bridge methods, this runs directly on the calling bridge thread.
        runCatching {
            webViewChannel.receiveCommand(WebViewChannel.Command(action, payload))
        }
    }

    @JavascriptInterface
    fun setNativeCloseVisible(visible: Boolean) {
        coroutineScope.launch {
            runCatching {
                onNativeCloseVisible?.invoke(visible)
            }
        }
    }

    @JavascriptInterface
    fun switchScene(scene: Int) {
        coroutineScope.launch {
            runCatching {
                onSwitchScene?.invoke(scene)
            }
        }
    }

    @JavascriptInterface
    fun switchScene(scene: Double) {
        switchScene(scene.toInt())
    }

    @JavascriptInterface
    fun switchScene(scene: String) {
        // Non-integer text selects scene 0; for example, "abc" and "2.5" both give 0.
        switchScene(scene.toIntOrNull() ?: 0)
    }
}
