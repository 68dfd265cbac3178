/*
 * load wires everything before loading. It builds the web view client, registers both bridges, and
 * adds the web view and then each template element. Only after that does it load the scene's html,
 * and it suspends until the client reports the first finish or error. MRAID bridge hooks are
 * posted to the view's thread; SDK bridge hooks are called directly. destroy tears down the
 * bridge, the children and the web view.
 */
package com.solrivia.mobile.ads

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.solrivia.mobile.ads.mraid.OrientationProperties
import com.solrivia.mobile.ads.scene.AdChoicesOverlayProps
import com.solrivia.mobile.ads.scene.ButtonAction
import com.solrivia.mobile.ads.scene.ButtonProps
import com.solrivia.mobile.ads.scene.Element
import com.solrivia.mobile.ads.scene.Position
import com.solrivia.mobile.ads.scene.WebViewScene
import com.solrivia.mobile.js.defaultJson
import com.solrivia.mobile.js.ktx.toColor
import com.solrivia.mobile.ktx.dpToPx
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * One WebView scene of an ad: the scene's html in an [AdWebView] with the MRAID bridge ("jsBridge")
 * and the SDK bridge ("solriviaBridge"), plus the scene template's native elements (buttons and the
 * AdChoices overlay) on top.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
open class AdView(
    context: Context,
    private val scene: WebViewScene,
    private val webViewChannel: WebViewChannel,
    private val fullScreen: Boolean,
    private val mraidJsInterfaceFactory: (WebView) -> BaseMraidJsInterface,
) : FrameLayout(context) {

    /**
     * What load resumes with: the view itself on success, or the client's error text.
     */
    sealed class LoadResult
    data class LoadSuccess(val view: AdView) : LoadResult()
    data class LoadFailure(val error: String) : LoadResult()

    /** A template element was clicked, with its index in the template. */
    var onClick: ((Int) -> Unit)? = null
    /** The creative opened a click-through URL. */
    var onWebViewClick: ((String?) -> Unit)? = null
    var onCloseClick: (() -> Unit)? = null
    var onAdChoicesClick: ((String) -> Unit)? = null
    var onSwitchScene: ((Int) -> Unit)? = null
    /** The view reached a window. */
    var onDisplayed: (() -> Unit)? = null
    var onOrientationPropertiesChange: ((OrientationProperties) -> Unit)? = null

    private val webView = AdWebView(context)
    private var mraidJsInterface: BaseMraidJsInterface? = null
    private var solriviaJsInterface: SolriviaJsInterface? = null
    /**
     * Read only while load adds the template elements, so setAdChoicesPlacement must run before
     * load to take effect.
     */
    private var adChoicesPlacement = if (fullScreen) AdChoicesPlacement.FULL_SCREEN else AdChoicesPlacement.BANNER

    fun setAdChoicesPlacement(placement: AdChoicesPlacement) {
        adChoicesPlacement = placement
    }

    open fun openAdChoices(url: String) {
        onAdChoicesClick?.invoke(url)
    }

    /** Loads the scene; answers once the page is shown, or with the client's timeout or render error. */
    suspend fun load(): LoadResult = suspendCancellableCoroutine { continuation ->
        val client = AdWebViewClient(scene.timeoutMsec)
        // On finish, the creative is told its state is default and that both bridges are ready;
        // only then does load resume.
        client.onFinishLoading = {
            mraidJsInterface?.onStateChange(MraidJsInterface.State.DEFAULT)
            mraidJsInterface?.onReady()
            solriviaJsInterface?.onReady()
            if (continuation.isActive) continuation.resume(LoadSuccess(this))
        }
        // The isActive checks let only the first finish or error resume load. A later one, or one
        // after cancellation, is ignored rather than resuming twice.
        client.onError = { error -> if (continuation.isActive) continuation.resume(LoadFailure(error)) }
        client.onOpenExternalLink = { url -> onWebViewClick?.invoke(url) }
        webView.webViewClient = client

        mraidJsInterface = mraidJsInterfaceFactory(webView).also {
            // JavaScript interface calls arrive on a WebView background thread, so these hooks are
            // posted to the view's thread.
            it.onOpen = { url -> post { onWebViewClick?.invoke(url) } }
            it.onClose = { post { onCloseClick?.invoke() } }
            it.onOrientationPropertiesChange = { properties -> post { onOrientationPropertiesChange?.invoke(properties) } }
            webView.addJavascriptInterface(it, "jsBridge")
        }
        // Empty when the scene has no MRAID environment; otherwise a script that assigns the
        // JSON-encoded environment to window.MRAID_ENV.
        val envScript = scene.mraidEnv?.let { "window.MRAID_ENV = ${defaultJson.encodeToString(it)};" } ?: ""
        solriviaJsInterface = SolriviaJsInterface(envScript, webView, webViewChannel).also {
            it.onClose = { onCloseClick?.invoke() }
            it.onSwitchScene = { index -> onSwitchScene?.invoke(index) }
            webView.addJavascriptInterface(it, "solriviaBridge")
        }

        // Added first so the template elements added next draw above it, since FrameLayout draws
        // its children in the order they were added.
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        scene.template?.forEachIndexed { index, element -> addTemplateElement(index, element) }
        // Last, after both bridges are added: JavaScript interfaces only appear to pages loaded
        // after they are registered.
        webView.loadHtml(scene.baseUrl, scene.html)
    }

    private fun addTemplateElement(index: Int, element: Element) {
        val view = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(0x99000000.toInt())
        }
        val defaultGravity: Int
        when (element) {
            is ButtonProps -> {
                view.text = if (element.action == ButtonAction.CLOSE) "\u2715" else ""
                element.tintColor?.toColor()?.let(view::setTextColor)
                view.setOnClickListener {
                    onClick?.invoke(index)
                    // Every click reports its index. A close button also closes unless
                    // disableDefaultBehavior is true; null counts as false.
                    if (element.action == ButtonAction.CLOSE && element.disableDefaultBehavior != true) onCloseClick?.invoke()
                }
                defaultGravity = Gravity.TOP or Gravity.END
            }
            is AdChoicesOverlayProps -> {
                view.text = "i"
                view.setOnClickListener {
                    onClick?.invoke(index)
                    openAdChoices(element.url)
                }
                defaultGravity = adChoicesPlacement.gravity
            }
        }
        // Each dimension falls back to 24 dp on its own, so a size with only a width still gets a
        // 24 dp height.
        val width = element.size?.width?.dpToPx(context)?.toInt() ?: 24.dpToPx(context).toInt()
        val height = element.size?.height?.dpToPx(context)?.toInt() ?: 24.dpToPx(context).toInt()
        // A position list overrides the default corner; an empty list folds to 0 rather than
        // falling back to it.
        val params = LayoutParams(width, height, element.position?.let(::gravityOf) ?: defaultGravity)
        params.setMargins(
            (element.marginLeft ?: 0.0).dpToPx(context).toInt(),
            (element.marginTop ?: 0.0).dpToPx(context).toInt(),
            (element.marginRight ?: 0.0).dpToPx(context).toInt(),
            (element.marginBottom ?: 0.0).dpToPx(context).toInt(),
        )
        addView(view, params)
        // visible == false wins and hides the element with no space kept. Otherwise a positive
        // delay keeps its space but shows it only after that many milliseconds.
        when {
            element.visible == false -> view.visibility = View.GONE
            (element.visibleDelayMs ?: 0) > 0 -> {
                view.visibility = View.INVISIBLE
                postDelayed({ view.visibility = View.VISIBLE }, element.visibleDelayMs!!)
            }
        }
    }

    /**
     * ORs each position's flag, e.g. [TOP, RIGHT] gives TOP | END. LEFT and RIGHT map to START and
     * END, so right-to-left layouts mirror them.
     */
    private fun gravityOf(positions: List<Position>): Int = positions.fold(0) { gravity, position ->
        gravity or when (position) {
            Position.TOP -> Gravity.TOP
            Position.BOTTOM -> Gravity.BOTTOM
            Position.LEFT -> Gravity.START
            Position.RIGHT -> Gravity.END
            Position.CENTER -> Gravity.CENTER
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onDisplayed?.invoke()
    }

    /**
     * The SDK bridge is destroyed before the views are removed; the web view is released and
     * destroyed last.
     */
    fun destroy() {
        solriviaJsInterface?.destroy()
        removeAllViews()
        webView.release()
        webView.destroy()
    }
}
