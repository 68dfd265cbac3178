/*
 * Tracks a single ad page load in a WebView and reports the outcome through the callback
 * properties. Page start fires onStartLoading and, when a timeout is configured, schedules a
 * delayed check on the main looper. The page becoming visible or finishing fires onFinishLoading,
 * while that timeout or a lost render process fires onError. The shared flags isLoaded and isError
 * make the first outcome win, so at most one of onFinishLoading and onError ever fires. Resource
 * and HTTP errors are collected along the way and appended to the timeout message.
 */
package com.solrivia.mobile.ads

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.util.LinkedHashSet

/**
 * When timeoutMsec is null, no timeout is ever scheduled; otherwise it is the delay in
 * milliseconds after a page start before an unfinished load is failed.
 */
open class AdWebViewClient(private val timeoutMsec: Long? = null) : WebViewClient() {
    companion object {
        private val TAG: String = AdWebViewClient::class.java.simpleName
        private const val MAX_RESOURCE_ERRORS = 10
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Neither flag is ever reset, so one instance reports only one outcome for its lifetime.
     */
    private var isError = false
    private var isLoaded = false

    /**
     * Insertion order is kept for the joined error text, and duplicates collapse, e.g. two 404s
     * from the same host give one entry.
     */
    private val resourceErrorList = LinkedHashSet<String>()

    var onStartLoading: (() -> Unit)? = null
    var onFinishLoading: (() -> Unit)? = null
    var onError: ((String) -> Unit)? = null
    var onOpenExternalLink: ((String?) -> Unit)? = null

    override fun onPageCommitVisible(view: WebView?, u: String?) {
        super.onPageCommitVisible(view, u)
        if (view == null) {
            Log.e(TAG, "onPageCommitVisible failed, WebView is null")
            return
        }

        // The page may become visible before onPageFinished, so success can be reported here
        // first; the later call then changes nothing because isLoaded is already set.
        markLoaded()
    }

    override fun onPageFinished(view: WebView?, u: String?) {
        // After a timeout or render loss, a late finish must neither report success nor restyle
        // the view.
        if (isError) return
        if (view == null) {
            Log.e(TAG, "onPageFinished failed, WebView is null")
            return
        }
        Log.d(TAG, "onPageFinished: $view")

        try {
            markLoaded()
            // Runs on every finish that is not after an error, including finishes after the first
            // load.
            view.setBackgroundColor(Color.TRANSPARENT)
        } catch (e: Exception) {
            Log.e(TAG, "onPageFinished failed for url: $u : ${Log.getStackTraceString(e)}")
        }
    }

    override fun onPageStarted(view: WebView?, u: String?, favicon: Bitmap?) {
        if (view == null) {
            Log.e(TAG, "onPageStarted failed, WebView is null")
            return
        }
        try {
            super.onPageStarted(view, u, favicon)
            // Only page starts before the first successful load arm a timeout, and each such start
            // posts its own check.
            if (!isLoaded) {
                timeoutMsec?.let { timeout ->
                    mainHandler.postDelayed({ handleTimeout(view, timeout) }, timeout)
                }
            }
            // Fires on every page start, including starts after the load has already succeeded.
            onStartLoading?.invoke()
        } catch (e: Exception) {
            Log.e(TAG, "onPageStarted failed for url: $u : ${Log.getStackTraceString(e)}")
        }
    }

    override fun onReceivedError(view: WebView?, req: WebResourceRequest?, err: WebResourceError?) {
        super.onReceivedError(view, req, err)
        // The WebResourceError code and the HTTP status both go through the same recorder, so the
        // list mixes both kinds of code.
        recordResourceError(req, err?.errorCode)
    }

    override fun onReceivedHttpError(
        view: WebView?, req: WebResourceRequest?, resp: WebResourceResponse?,
    ) {
        super.onReceivedHttpError(view, req, resp)
        recordResourceError(req, resp?.statusCode)
    }

    /**
     * Returning true tells WebView that the app handled the lost renderer, so the app process is
     * not terminated; exceptions are swallowed so the method still returns true.
     */
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        try {
            val didCrash = detail?.didCrash()
            // A render loss after a successful load reports nothing, but the view is still
            // released.
            if (!isLoaded && !isError) {
                isError = true
                onError?.invoke("WebView render process gone (didCrash=$didCrash)")
            }
            val webView = view as? AdWebView
            webView?.release()
        } catch (_: Exception) {
        }
        return true
    }

    /**
     * Returns true for every non-null view, so the WebView never navigates by itself; a URL
     * reaches onOpenExternalLink only while the AdWebView reports isClicked.
     */
    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, u: String?): Boolean {
        Log.d(TAG, "shouldOverrideUrlLoading, url: $u")

        if (view == null) {
            Log.e(TAG, "shouldOverrideUrlLoading failed, WebView is null")
            return false
        }
        try {
            val webView = view as? AdWebView
            if (webView != null && webView.isClicked) {
                handleWebViewClick(u, webView)
            }
        } catch (e: Exception) {
            Log.e(TAG, "shouldOverrideUrlLoading failed for url: $u : ${Log.getStackTraceString(e)}")
        }
        return true
    }

    private fun markLoaded() {
        if (!isLoaded && !isError) {
            isLoaded = true
            onFinishLoading?.invoke()
        }
    }

    private fun recordResourceError(req: WebResourceRequest?, code: Int?) {
        // Requests without a URL host are skipped, the list stops growing at MAX_RESOURCE_ERRORS
        // entries, and a missing code is shown as "?".
        val host = req?.url?.host ?: return
        if (resourceErrorList.size < MAX_RESOURCE_ERRORS) {
            resourceErrorList.add("$host:${code ?: "?"}")
        }
    }

    private fun handleTimeout(view: WebView, timeoutWhenLoading: Long) {
        // Does nothing if the load already succeeded or already failed, so a check posted by an
        // earlier page start cannot overwrite the outcome.
        if (!isLoaded && !isError) {
            isError = true
            val webView = view as? AdWebView
            webView?.release()
            // With entries "a:404" and "b:-2" and a timeout of 5000, the message becomes "WebView
            // load timed out in 5000 ms; failed=a:404,b:-2".
            val failed = if (resourceErrorList.isEmpty()) "" else "; failed=${resourceErrorList.joinToString(",")}"
            onError?.invoke("WebView load timed out in $timeoutWhenLoading ms$failed")
        }
    }

    private fun handleWebViewClick(u: String?, webView: AdWebView) {
        onOpenExternalLink?.invoke(u)
    }
}
