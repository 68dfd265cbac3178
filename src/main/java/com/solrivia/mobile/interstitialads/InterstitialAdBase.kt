package com.solrivia.mobile.interstitialads

import com.solrivia.mobile.BidResult
import com.solrivia.mobile.SolriviaMobileInternal
import com.solrivia.mobile.ClickManager
import com.solrivia.mobile.LoadParams
import com.solrivia.mobile.ResponseData
import com.solrivia.mobile.SplitBidFlow
import com.solrivia.mobile.TestModeHelper
import com.solrivia.mobile.ads.AdService
import com.solrivia.mobile.ads.AdSize
import com.solrivia.mobile.ads.CreativeLog
import com.solrivia.mobile.ads.DeviceDataService
import com.solrivia.mobile.ads.renderWithFallback
import com.solrivia.mobile.ads.scene.WebViewScene
import com.solrivia.mobile.solriviaNowMs
import com.solrivia.mobile.js.JavaScriptEngine
import com.solrivia.mobile.js.modules.AdViewController

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Base for full-screen interstitial ads: bids through [AdService] and renders the winning
 * creative in an [AdDialog].
 *
 * @param adDialog            the native ad dialog, one per interstitial instance
 * @param adViewController    bridges the on-screen scene views to the dialog (scene switch / dismiss)
 * @param deviceDataService   supplies the virtual screen size used for layout
 * @param javaScriptEngine    the JS worker; only closed (along with [coroutineScope]) in [destroy]
 * @param testModeHelper      derives the server test mode for a bid request from [LoadParams.testMode]
 * @param clickManager        handles click-throughs from the creative
 */
open class InterstitialAdBase(
    /** The most common task of an InterstitialAd is to show an ad, that is this ad dialog's job. */
    internal val adDialog: AdDialog,
    private val adViewController: AdViewController,
    private val deviceDataService: DeviceDataService,
    private val javaScriptEngine: JavaScriptEngine,
    private val testModeHelper: TestModeHelper,
    private val clickManager: ClickManager,
) {

    /**
     * The registered callbacks use coroutineScope, which is initialized after this block, so they
     * must not fire during construction.
     */
    init {
        adViewController.onSwitch = ::switchScene
        adViewController.onDismiss = ::dismiss
    }

    /** Dismisses the ad dialog. */
    internal fun dismiss() = adDialog.dismiss()
    open val isRewarded: Boolean = false

    /** Publisher callbacks for the ad lifecycle. */
    var onLoaded: (() -> Unit)? = null
    var onDisplayed: (() -> Unit)? = null
    open var onClosed: (() -> Unit)? = null
    var onClicked: (() -> Unit)? = null
    var onFailed: ((error: String) -> Unit)? = null

    private data class ShowDescriptor(val result: AdService.Result.Success)

    /**
     * The AdService this interstitial uses for bidding and reporting.
     *
     * All lifecycle reporting (onLoad/onAdDisplay/onAdClick/onAdClose/onAdError) is
     * forwarded through this service.
     */
    internal val adService: AdService by lazy {
        AdService(SolriviaMobileInternal.instance, javaScriptEngine)
    }

    /**
     * SupervisorJob keeps one failing child from cancelling the scope. crashHandler prints
     * uncaught errors instead of crashing.
     */
    internal val coroutineScope = CoroutineScope(
        Dispatchers.Main + CoroutineName("SolriviaInterstitialAdBase") + SupervisorJob() + crashHandler
    )

    /**
     * Lazy because its lambdas read members initialized later. The last lambda rejects a load with
     * AD_SHOWING_ERROR while an ad is showing.
     */
    private val splitBidFlow by lazy {
        SplitBidFlow<ShowDescriptor>(
            coroutineScope,
            adService,
            ::flowLog,
            { isDestroyed },
            { onFailed?.invoke(it) },
            ::startSplitRender,
            { if (adShowing) AD_SHOWING_ERROR else null },
        )
    }

    /** Runs a publisher callback through [notifyPublisher], logging a throw from it. */
    private fun invokePublisher(label: String, callback: (() -> Unit)?) =
        notifyPublisher(label, ::flowLog) { callback?.invoke() }

    /** Emits a bid-to-render flow-debug event for this ad, stamped synchronously. */
    internal fun flowLog(event: String, detail: String? = null) {
        val occurredAt = solriviaNowMs() // stamp at the call site, before the async hop
        coroutineScope.launch { adService.sendLog(event, null, null, occurredAt, detail) }
    }

    /** Builds the dialog's event callbacks; each creative event is reported to [adService]. */
    private fun buildDialogEvents(result: AdService.LoadResult) = run {
        AdDialog.Events(
            { sceneIndex, elementIndex ->
                coroutineScope.launch { adService.onSceneElementClick(sceneIndex, elementIndex) }
            },
            { sceneIndex, url ->
                flowLog("click")
                // An index out of range or a scene that is not a WebViewScene gives null, and the
                // click proceeds without scene options.
                val scene = result.scenes?.getOrNull(sceneIndex) as? WebViewScene
                try {
                    clickManager.processClick(
                        url,
                        scene?.clickBrowser,
                        scene?.aak,
                        scene?.skadn,
                    )
                } catch (e: Exception) {
                    // A failed click-through is only logged.
                    flowLog("click", "processClick failed: ${e.message}")
                }
                // Ordered in one coroutine: the publisher callback first, then the scene click,
                // then the ad click.
                coroutineScope.launch {
                    invokePublisher("onClicked", onClicked)
                    adService.onSceneClick(sceneIndex, url)
                    adService.onAdClick()
                }
            },
            { sceneIndex, error ->
                coroutineScope.launch { adService.onSceneError(sceneIndex, error) }
            },
        )
    }

    /**
     * Renders the loaded scenes into the dialog via [renderWithFallback], logs the outcome,
     * fires [onLoaded] and reports the load to the service. Returns the render result.
     */
    internal suspend fun loadDialog(loadResult: AdService.LoadResult): AdDialog.LoadResult {
        flowLog("render-start")
        val events = buildDialogEvents(loadResult)
        val result = adService.renderWithFallback(
            loadResult.scenes,
            loadResult.fallbackScene,
            { it is AdDialog.LoadSuccess },
            { (it as? AdDialog.LoadFailure)?.error },
        ) { adDialog.load(AdDialog.LoadProps(it), events) }
        when (result) {
            is AdDialog.LoadSuccess -> flowLog("render-success")
            is AdDialog.LoadFailure -> flowLog("render-failure", result.error)
        }
        // Fires after the render whether it succeeded or failed.
        invokePublisher("onLoaded", onLoaded)
        adService.onAdLoad()
        return result
    }

    /** Reports a creative that failed to render, then reports it as displayed and closed. */
    internal suspend fun reportBadCreative(error: String) {
        // Order matters: the bad creative is logged first, then display and close are each
        // reported once.
        CreativeLog.run { adService.badCreative(error) }
        reportDisplayed()
        reportClosed()
    }

    /** Reports the impression once: fires [onDisplayed] and onAdDisplay. */
    internal fun reportDisplayed() {
        // Fires once per loaded creative. load and startSplitRender reset the flag.
        if (displayReported) return
        displayReported = true
        flowLog("impression")
        invokePublisher("onDisplayed", onDisplayed)
        coroutineScope.launch { adService.onAdDisplay() }
    }

    /** Clears the showing flag and reports the close once: fires [onClosed] and onAdClose. */
    internal fun reportClosed() {
        // Cleared on every close, before the once-guard, so a repeated close still leaves
        // adShowing false.
        adShowing = false
        if (closeReported) return
        closeReported = true
        flowLog("close")
        invokePublisher("onClosed", onClosed)
        coroutineScope.launch { adService.onAdClose() }
    }

    @Volatile private var displayReported = false
    @Volatile private var closeReported = false

    /**
     * Starts (or restarts) rendering the creative of a split bid: marks [requestId]'s bid as
     * displayed, then loads it into the dialog under [SplitBidFlow]'s render guard.
     */
    private fun startSplitRender(requestId: String, descriptor: ShowDescriptor) {
        // The previous render is cancelled before the flags reset, so the new creative can report
        // its own impression and close.
        creativeJob?.cancel()
        displayReported = false
        closeReported = false
        creativeJob = coroutineScope.async<AdDialog.LoadResult> {
            // A render that throws becomes a LoadFailure, with "render failed" when the exception
            // has no message.
            splitBidFlow.renderGuard(
                { AdDialog.LoadFailure(it.message ?: "render failed") },
            ) {
                // A failed setDisplayedBid is only logged, and rendering continues.
                if (!adService.setDisplayedBid(requestId)) flowLog("bidding-load", "setDisplayedBid evaluate failed")
                loadDialog(descriptor.result.loadResult)
            }
        }
    }

    internal fun switchScene(index: Int) {
        flowLog("scene-switch", index.toString())
        adDialog.switchScene(index)
    }

    // ─── Bid-Only Split Flow ──────────────────────────────────────────────────

    /**
     * Runs a bid without rendering and hands the result to [callback]; a successful result
     * can later be rendered with [load].
     */
    fun bid(loadParams: LoadParams = LoadParams(), callback: (BidResult?) -> Unit) {
        splitBidFlow.bid(callback) { bid(loadParams) }
    }

    companion object {
        private const val ON_DESTROY_TIMEOUT_MS = 2_000L
        private const val AD_SHOWING_ERROR = "Load failure: an ad is currently showing"

        private val crashHandler = CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() }
        /**
         * Shared by all instances and never cancelled, so destroy work outlives each ad's own
         * scope.
         */
        private val destroyScope =
            CoroutineScope(Dispatchers.Main + CoroutineName("SolriviaInterstitialDestroy") + SupervisorJob() + crashHandler)
    }

    @Volatile private var adShowing = false

    /** Guards against double destroy. */
    @Volatile private var isDestroyed = false

    // ─── Interstitial API ─────────────────────────────────────────────────────

    /** The pending creative render; awaited by [show]. */
    @Volatile private var creativeJob: Deferred<AdDialog.LoadResult>? = null

    /**
     * Loads an ad and passes the result to [callback].
     */
    fun load(loadParams: LoadParams = LoadParams(), callback: (InterstitialLoadResult) -> Unit) {
        coroutineScope.launch {
            callback(load(loadParams))
        }
    }

    /** Shows the loaded ad. Without a loaded creative, reports "not loaded" through [onFailed]. */
    fun show() {
        flowLog("show-request")
        // With no pending creative, the failure is reported asynchronously and adShowing stays
        // false.
        val job = creativeJob ?: run {
            coroutineScope.launch {
                flowLog("render-failure", "not loaded")
                invokePublisher("onFailed", { onFailed?.invoke("not loaded") })
                adService.onAdError("not loaded")
            }
            return
        }
        // Mark the ad as showing until it is closed or the render fails.
        adShowing = true
        coroutineScope.launch {
            try {
                when (val outcome = job.await()) {
                    AdDialog.LoadSuccess -> adDialog.show(
                        AdDialog.ShowProps(),
                        AdDialog.ShowEvents(
                            { reportClosed() },
                            { reportDisplayed() },
                            { error -> coroutineScope.launch { reportBadCreative(error) } },
                        ),
                    )
                    is AdDialog.LoadFailure -> reportBadCreative(outcome.error)
                }
            } catch (t: Throwable) {
                // Any throwable, including cancellation from destroy, clears the showing flag. It
                // is rethrown so cancellation still propagates.
                adShowing = false
                throw t
            }
        }
    }

    /** Suspension-based wrapper over [bid]. */
    suspend fun bid(params: LoadParams = LoadParams()): BidResult {
        // The screen size is read at bid time, not at construction.
        val (width, height) = deviceDataService.getScreenVirtualWidthAndHeight()
        return splitBidFlow.bid(AdService.LoadParams.from(
            params.copy(testMode = testModeHelper.isTestMode(params.testMode)),
            AdSize(width, height), isRewarded, true,
        )) { ShowDescriptor(it) }
    }

    /** Suspension-based wrapper over [load]. */
    suspend fun load(params: LoadParams = LoadParams()): InterstitialLoadResult = coroutineScope.async {
        flowLog("bid-start")
        // A stale render from an earlier load is dropped, and the once-flags reset so this ad can
        // report again.
        creativeJob?.cancel()
        creativeJob = null
        displayReported = false
        closeReported = false
        val (width, height) = deviceDataService.getScreenVirtualWidthAndHeight()
        when (val bidAdResult = adService.load(AdService.LoadParams.from(
            params.copy(testMode = testModeHelper.isTestMode(params.testMode)),
            AdSize(width, height),
            isRewarded,
        ))) {
            is AdService.Result.Success -> {
                flowLog("bid-success")
                // Render the winning creative in the background; show() awaits it.
                creativeJob = coroutineScope.async { loadDialog(bidAdResult.loadResult) }
                InterstitialLoadSuccess(
                    bidAdResult.loadResult.responseInfo ?: ResponseData()
                )
            }
            is AdService.Result.Failure -> {
                flowLog("bid-failure", bidAdResult.error)
                InterstitialLoadFailure(
                    bidAdResult.error ?: "unknown error",
                )
            }
        }
    }.await()

    /** Renders a successful result of [bid] without bidding again. */
    fun load(bidResult: BidResult.Success) {
        splitBidFlow.load(bidResult)
    }

    /**
     * Tears down the ad: cancels the pending creative, destroys the dialog, then reports
     * onDestroy (bounded by a timeout), cancels the scope and closes the JS engine.
     */
    open fun destroy() {
        // Only the first call tears down. isDestroyed is also read by splitBidFlow.
        if (isDestroyed) return
        isDestroyed = true
        creativeJob?.cancel()
        creativeJob = null
        splitBidFlow.clear()
        runCatching { adDialog.destroy() }
        // Captured before the hop. Reading adService here builds the lazy service if it was never
        // used.
        val ownScope = coroutineScope
        val engine = javaScriptEngine
        val service = adService
        // Teardown runs on the shared destroyScope because this instance's own scope is cancelled
        // inside it. Launching on the own scope would cut the onDestroy report short.
        destroyScope.launch {
            try {
                if (engine.isStarted()) {
                    // Waits at most ON_DESTROY_TIMEOUT_MS (2000 ms) for onDestroy. On timeout it
                    // yields null and teardown still proceeds.
                    withTimeoutOrNull(ON_DESTROY_TIMEOUT_MS) { service.onDestroy() }
                }
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                ownScope.cancel("InterstitialAdBase destroyed")
                engine.close()
            }
        }
    }
}
