/*
 * Bridges an MRAID creative in a WebView to native code: JavaScript calls the @JavascriptInterface
 * methods, and native view events are pushed back into JavaScript as mraid.* calls. Layout,
 * attach/detach, window-focus and scroll listeners recompute viewability and exposure, compare
 * them with the last values sent and forward only changes. Every outgoing script goes through
 * evaluateJavascript, which posts it to the WebView and runs it only when window.mraid exists.
 * Many MRAID actions only report not_implemented through onError before completing, while open and
 * close delegate to caller-set callbacks. Positions and sizes are converted with pxToDp before
 * JSON encoding.
 */
package com.solrivia.mobile.ads

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.solrivia.mobile.ads.mraid.OrientationProperties
import com.solrivia.mobile.js.defaultJson
import com.solrivia.mobile.ktx.pxToDp

import java.util.Locale

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

@Suppress("unused")
open class BaseMraidJsInterface(private val webView: WebView): MraidJsInterface {

    companion object {
        private val TAG = BaseMraidJsInterface::class.java.simpleName
    }

    /**
     * Invoked from open() and close(), which run on the JavaScript bridge thread rather than the
     * UI thread; exceptions are caught and logged, so nativeCallComplete still reaches JavaScript
     * when a handler throws.
     */
    var onOpen: ((url: String?) -> Unit)? = null
    var onClose: (() -> Unit)? = null

    /**
     * Receives the OrientationProperties parsed in onOrientationPropertiesChanged; a null payload
     * skips the call and a parse failure is only logged.
     */
    var onOrientationPropertiesChange: ((OrientationProperties) -> Unit)? = null

    /**
     * Null until the first onViewableChange, so that first call always sends an event, whether
     * true or false.
     */
    private var isViewable: Boolean? = null
    /**
     * Last exposure JSON sent; onExposureChange compares against it to suppress identical repeats.
     */
    private var lastExposureJson: String? = null
    /**
     * Captured once the view is attached and the posted task runs; until then getDefaultPosition
     * returns "{}".
     */
    private var defaultRect: Rect? = null

    /**
     * Focus matters because buildExposureJson reports zero exposure when the view lacks window
     * focus.
     */
    private val windowFocusListener = ViewTreeObserver.OnWindowFocusChangeListener {
        onViewableChange(isFullyVisible(webView))
        onExposureChange()
    }

    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        onViewableChange(isFullyVisible(webView))
        onExposureChange()
    }

    init {
        webView.addOnLayoutChangeListener { v, l, t, r, b, oldLeft, oldTop, oldRight, oldBottom ->
            val width = r - l
            val height = b - t
            // A size event fires only when width or height actually changed, not on a pure move.
            if(width != oldRight - oldLeft || height != oldBottom - oldTop) {
                onSizeChange(width, height)
            }
            // Viewability is re-evaluated only while attached; exposure is recomputed regardless,
            // and buildExposureJson itself reports 0 for a detached view.
            if(v.isAttachedToWindow) {
                onViewableChange(isFullyVisible(webView))
            }
            onExposureChange()
        }

        webView.addOnAttachStateChangeListener(object: View.OnAttachStateChangeListener{
            override fun onViewAttachedToWindow(v: View) {
                v.viewTreeObserver.addOnWindowFocusChangeListener(windowFocusListener)
                v.viewTreeObserver.addOnScrollChangedListener(scrollListener)
                // Deferred with post so the visible rect is read after the attach has been
                // processed, then kept as the default position.
                webView.post {
                    val rect = Rect()
                    webView.getGlobalVisibleRect(rect)
                    defaultRect = rect
                    onExposureChange()
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Removing from a dead ViewTreeObserver throws IllegalStateException, hence the
                // isAlive check.
                v.viewTreeObserver
                    .takeIf { it.isAlive }
                    ?.removeOnWindowFocusChangeListener(windowFocusListener)
                v.viewTreeObserver
                    .takeIf { it.isAlive }
                    ?.removeOnScrollChangedListener(scrollListener)
                onViewableChange(false)
                onStateChange(MraidJsInterface.State.HIDDEN)
                onExposureChange()
            }
        })

        // When already attached at construction, the attach callback won't fire for this
        // attachment, so the scroll listener is registered here directly.
        if (webView.isAttachedToWindow) {
            webView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        }
    }

    /**
     * Example: a 300x250 px view showing a 300x125 px visible rect gives 37500 / 75000 = 50%,
     * formatted as 50.00. Areas use Long to avoid Int overflow, and Locale.US keeps a dot as the
     * decimal separator.
     */
    private fun buildExposureJson(view: View): String {
        val viewArea = view.width.toLong() * view.height
        val visibleRect = Rect()

        val isDisplayed =
            view.isAttachedToWindow && view.hasWindowFocus() && view.getGlobalVisibleRect(visibleRect)
        // Covers a detached, unfocused or fully hidden view and a zero-size view, which would
        // otherwise divide by zero.
        if (!isDisplayed || viewArea <= 0) {
            return "{\"exposedPercentage\":0,\"visibleRectangle\":null,\"occlusionRectangles\":null}"
        }

        val visibleArea = visibleRect.width().toLong() * visibleRect.height()
        val exposedPercentage = (visibleArea.toDouble() / viewArea.toDouble()) * 100.0
        val clamped = exposedPercentage.coerceIn(0.0, 100.0)
        val formatted = String.format(Locale.US, "%.2f", clamped)

        val loc = IntArray(2)
        view.getLocationOnScreen(loc)
        val ctx = view.context
        // x and y are the visible rect's offset from the view's on-screen origin, in dp.
        val x = (visibleRect.left - loc[0]).pxToDp(ctx)
        val y = (visibleRect.top - loc[1]).pxToDp(ctx)
        val w = visibleRect.width().pxToDp(ctx)
        val h = visibleRect.height().pxToDp(ctx)

        // Built only from keys and numbers, so it contains no single quote and can be embedded in
        // the quoted string in onExposureChange.
        return "{\"exposedPercentage\":$formatted,\"visibleRectangle\":{\"x\":$x,\"y\":$y,\"width\":$w,\"height\":$h},\"occlusionRectangles\":null}"
    }

    @JavascriptInterface
    override fun getPlacementType(): String? {
        onError("not_implemented", "getPlacementType")
        return null
    }

    /**
     * All three arguments are ignored; the call only signals completion.
     */
    @JavascriptInterface
    override fun javaScriptCallback(
        first: String?,
        second: String?,
        third: String?,
    ) {
        notifyMraidEventHandler()
    }

    @JavascriptInterface
    override fun playVideo(url: String?) {
        onError("not_implemented", "playVideo")
        notifyMraidEventHandler()
    }

    @JavascriptInterface
    override fun resize() {
        onError("not_implemented", "resize")
        notifyMraidEventHandler()
    }

    @JavascriptInterface
    override fun close() {
        runCatching { onClose?.invoke() }
            .onFailure { Log.e(TAG, "Failed close() for MRAID: ${Log.getStackTraceString(it)}") }
        notifyMraidEventHandler()
    }

    @JavascriptInterface
    override fun unload() {
        onError("not_implemented", "unload")
        notifyMraidEventHandler()
    }

    @JavascriptInterface
    override fun expand() {
        expand(null)
    }

    @JavascriptInterface
    override fun expand(url: String?) {
        onError("not_implemented", "expand")
        notifyMraidEventHandler()
    }

    @JavascriptInterface
    override fun open(url: String?) {
        runCatching { onOpen?.invoke(url) }
            .onFailure { Log.e(TAG, "Failed open() for MRAID: ${Log.getStackTraceString(it)}") }
        notifyMraidEventHandler()
    }

    @JavascriptInterface
    override fun supports(feature: String?): Boolean {
        return false
    }

    @JavascriptInterface
    override fun createCalendarEvent(parameters: String?) {
        onError("not_implemented", "createCalendarEvent")
        notifyMraidEventHandler()
    }

    @JavascriptInterface
    override fun getCurrentAppOrientation(): String {
        return runCatching {
            val ctx = webView.context
            // Any configuration other than landscape, including undefined, reports portrait.
            val orientation = if (ctx.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                "landscape"
            } else {
                "portrait"
            }
            val activity = findActivity(ctx)
            val requested = activity?.requestedOrientation
            // Locked only for the four fixed orientations; sensor-based or unspecified requests,
            // or no Activity found (requested is null), give false.
            val locked = requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                requested == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT ||
                requested == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            "{\"orientation\":\"$orientation\",\"locked\":$locked}"
        }.getOrElse {
            // Falls back to an unlocked portrait answer.
            Log.e(TAG, "Failed getCurrentAppOrientation() for MRAID: ${Log.getStackTraceString(it)}")
            "{\"orientation\":\"portrait\",\"locked\":false}"
        }
    }

    @JavascriptInterface
    override fun onOrientationPropertiesChanged(json: String?) {
        runCatching {
            json?.let { raw ->
                onOrientationPropertiesChange?.invoke(defaultJson.decodeFromString<OrientationProperties>(raw))
            }
        }.onFailure {
            Log.e(TAG, "Failed onOrientationPropertiesChanged() for MRAID: ${Log.getStackTraceString(it)}")
        }
        notifyMraidEventHandler()
    }

    @JavascriptInterface
    override fun getCurrentPosition(): String? {
        val rect = Rect()
        // The rect is in window-global coordinates; getPosition converts it to dp.
        webView.getGlobalVisibleRect(rect)
        return try {
            getPosition(rect)
        } catch (e: Exception) {
            Log.e(TAG, "Failed getCurrentPosition() for MRAID: ${Log.getStackTraceString(e)}")
            "{}"
        }
    }

    @JavascriptInterface
    override fun getDefaultPosition(): String? {
        return try {
            // No default rect yet yields "{}".
            defaultRect?.let { getPosition(it) } ?: "{}"
        } catch (e: Exception) {
            Log.e(TAG, "Failed getCurrentPosition() for MRAID: ${Log.getStackTraceString(e)}")
            "{}"
        }
    }

    @JavascriptInterface
    override fun getLocation(): String? {
        onError("not_implemented", "getLocation")
        return "{}"
    }

    @JavascriptInterface
    override fun getMaxSize(): String? {
        return try {
            val ctx = webView.context
            // The view's own size is used only when both dimensions are positive; before layout
            // (0x0) the full display size is reported instead.
            val w = if (webView.width > 0 && webView.height > 0) webView.width else ctx.resources.displayMetrics.widthPixels
            val h = if (webView.width > 0 && webView.height > 0) webView.height else ctx.resources.displayMetrics.heightPixels
            defaultJson.encodeToString(mapOf("width" to w.pxToDp(ctx), "height" to h.pxToDp(ctx)))
        } catch (e: Exception) {
            Log.e(TAG, "Failed getMaxSize() for MRAID: ${Log.getStackTraceString(e)}")
            "{}"
        }
    }

    @JavascriptInterface
    override fun getScreenSize(): String? {
        return try {
            val ctx = webView.context
            val w = ctx.resources.displayMetrics.widthPixels
            val h = ctx.resources.displayMetrics.heightPixels
            defaultJson.encodeToString(mapOf("width" to w.pxToDp(ctx), "height" to h.pxToDp(ctx)))
        } catch (e: Exception) {
            Log.e(TAG, "Failed getMaxSize() for MRAID: ${Log.getStackTraceString(e)}")
            "{}"
        }
    }

    @JavascriptInterface
    override fun storePicture(url: String?) {
        onError("not_implemented", "storePicture")
        notifyMraidEventHandler()
    }

    /**
     * The enum's state string is placed inside single quotes in the script.
     */
    fun onStateChange(state: MraidJsInterface.State) {
        evaluateJavascript("mraid.onStateChange('${state.state}');")
    }

    /**
     * Deduplicated against isViewable, so repeated scroll or layout events with unchanged
     * visibility send nothing.
     */
    fun onViewableChange(viewable: Boolean) {
        if(viewable != isViewable) {
            isViewable = viewable
            evaluateJavascript("mraid.onViewableChange($viewable);")
        }
    }

    /**
     * Width and height are passed in pixels as received from the layout listener, without pxToDp.
     */
    fun onSizeChange(width: Int, height: Int) {
        evaluateJavascript("mraid.onSizeChange($width, $height);")
    }

    fun onExposureChange() {
        // Any exception from measuring is logged so listener callbacks never throw.
        runCatching {
            val json = buildExposureJson(webView)
            if (json != lastExposureJson) {
                lastExposureJson = json
                evaluateJavascript("mraid.onExposureChange('$json');")
            }
        }.onFailure {
            Log.e(TAG, "Failed onExposureChange() for MRAID: ${Log.getStackTraceString(it)}")
        }
    }

    fun onReady() {
        evaluateJavascript("mraid.onReady();")
    }

    /**
     * Both values are placed inside single-quoted JavaScript literals; the callers here pass plain
     * identifiers.
     */
    fun onError(message: String, action: String) {
        evaluateJavascript("mraid.onError('$message', '$action');")
    }

    /**
     * Tells the JavaScript side the native call finished; the action methods call it, the getters
     * and supports do not.
     */
    private fun notifyMraidEventHandler() {
        evaluateJavascript("mraid.nativeCallComplete();")
    }

    private fun evaluateJavascript(script: String) {
        // WebView methods must run on the UI thread, and the JavaScript interface methods arrive
        // on another thread, so every script is posted.
        webView.post {
            val src = "javascript: " + "if (window.mraid  ) { $script }"
            // The script result is ignored.
            webView.evaluateJavascript(src) {

            }
        }
    }

    /**
     * True only when the visible rect equals the full view size; a partially clipped view counts
     * as not viewable.
     */
    private fun isFullyVisible(view: View): Boolean {
        val rect = Rect()
        return view.getGlobalVisibleRect(rect) &&
                rect.height() == view.height &&
                rect.width() == view.width
    }

    private fun getPosition(rect: Rect): String{
        // Each edge is converted separately, so width is right minus left after conversion to dp.
        val r = mapOf(
            "x" to rect.left.pxToDp(webView.context),
            "y" to rect.top.pxToDp(webView.context),
            "width" to rect.right.pxToDp(webView.context) - rect.left.pxToDp(webView.context),
            "height" to rect.bottom.pxToDp(webView.context) - rect.top.pxToDp(webView.context),
        )
        return defaultJson.encodeToString(r)
    }

    private fun findActivity(context: Context): Activity? {
        var c: Context? = context
        // Unwraps nested ContextWrappers, such as a theme wrapper around an Activity, until an
        // Activity or a non-wrapper is reached.
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
