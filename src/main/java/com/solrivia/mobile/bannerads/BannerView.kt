/*
 * Shows banner ads inside a frame. Each constructor builds a JavaScript engine with its Android
 * modules, an AdService over that engine, and a BannerSplitBidController wired to this view's
 * onFailed and to startSplitRender. An ad arrives in one of two ways: the one-step load bids and
 * then renders, while bid followed by load(BidResult.Success) goes through the split controller,
 * which calls back into startSplitRender. Both paths end in show, which renders the scenes with a
 * fallback, puts scene 0 in the frame and fires onLoaded, then fires onDisplayed once the view is
 * attached. Clicks, scene switches and dismissal come back through AdView and AdViewController.
 * destroy clears the shared fields, so later bid and load calls report "Instance is destroyed".
 */
package com.solrivia.mobile.bannerads

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.solrivia.mobile.AndroidClickManager
import com.solrivia.mobile.AndroidTestModeHelper
import com.solrivia.mobile.BidResult
import com.solrivia.mobile.SolriviaMobileInternal
import com.solrivia.mobile.InitParamsHolder
import com.solrivia.mobile.LoadParams
import com.solrivia.mobile.ResponseData
import com.solrivia.mobile.TestModeHelper
import com.solrivia.mobile.solriviaNowMs
import com.solrivia.mobile.ads.AdChoicesPlacement
import com.solrivia.mobile.ads.AdService
import com.solrivia.mobile.ads.AdSize
import com.solrivia.mobile.ads.AdView
import com.solrivia.mobile.ads.AndroidDeviceDataService
import com.solrivia.mobile.ads.CreativeLog
import com.solrivia.mobile.ads.FetchLogTransport
import com.solrivia.mobile.ads.NoOpAdAttributionKit
import com.solrivia.mobile.ads.NoOpStoreKit
import com.solrivia.mobile.ads.renderWithFallback
import com.solrivia.mobile.ads.scene.Scene
import com.solrivia.mobile.ads.scene.WebViewScene
import com.solrivia.mobile.interstitialads.AndroidAdDialog
import com.solrivia.mobile.interstitialads.rethrowToHost
import com.solrivia.mobile.js.AndroidAppDataService
import com.solrivia.mobile.js.AndroidApplication
import com.solrivia.mobile.js.AndroidDeviceContextService
import com.solrivia.mobile.js.AndroidLocalStorage
import com.solrivia.mobile.js.JSBundleSource
import com.solrivia.mobile.js.JavaScriptEngine
import com.solrivia.mobile.js.JavaScriptModules
import com.solrivia.mobile.js.createJavaScriptEngine
import com.solrivia.mobile.js.logContextFromAppData
import com.solrivia.mobile.js.modules.AdViewController
import com.solrivia.mobile.js.modules.DefaultAdDialog
import com.solrivia.mobile.js.modules.DefaultWebViewChannel
import com.solrivia.mobile.js.modules.DeviceDataServiceModule
import com.solrivia.mobile.js.modules.Fetch
import com.solrivia.mobile.ktx.dpToPx
import com.solrivia.mobile.ktx.openExternalLink
import com.solrivia.mobile.logger.FetchLogService

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The four constructors run the same setup, so a change to one must be made in all of them.
 */
public class BannerView : FrameLayout {

    /**
     * Main dispatcher, so every launched callback and view change runs on the UI thread.
     * SupervisorJob, so one failed child does not cancel the others. Uncaught failures in launched
     * coroutines go to crashHandler.
     */
    private val coroutineScope = CoroutineScope(
        Dispatchers.Main + CoroutineName("SolriviaBannerView") + SupervisorJob() + crashHandler
    )

    /**
     * The JavaScript modules receive this controller, and the constructor sets its onSwitch and
     * onDismiss, so script code can change scene or close the banner.
     */
    private val adViewController = AdViewController()
    /**
     * One channel is shared by the ad dialog, the JavaScript modules and every AdView that
     * createAdView builds.
     */
    private val webViewChannel = DefaultWebViewChannel()
    private val adDialog = AndroidAdDialog(context.applicationContext, webViewChannel)
    private val clickManager = AndroidClickManager(context)
    private val testModeHelper: TestModeHelper = AndroidTestModeHelper()
    /**
     * One entry per WebViewScene of the last render, in scene order, with failures kept so that
     * positions match scene indexes. switchScene reads it. renderScenes and destroy replace it.
     */
    private var sceneResults: List<AdView.LoadResult> = emptyList()

    private var javaScriptEngine: JavaScriptEngine? = null
    private var adService: AdService? = null
    private var splitBid: BannerSplitBidController? = null
    /**
     * Marks the first destroy call so that later calls return at once.
     */
    @Volatile private var isDestroyed: Boolean = false
    /**
     * The pending show coroutine. A new one-step load, a split render and destroy each cancel it.
     */
    @Volatile private var renderJob: Deferred<*>? = null
    /**
     * Written by show before rendering. switchScene uses its height for the child's layout height.
     */
    private var adSize: AdSize? = null

    // region Events

    public var onLoaded: (() -> Unit)? = null
    /**
     * Receives the split controller's error text, or DESTROYED when load(BidResult.Success) runs
     * after destroy.
     */
    public var onFailed: ((String) -> Unit)? = null
    public var onDisplayed: (() -> Unit)? = null
    public var onClicked: (() -> Unit)? = null
    public var onClosed: (() -> Unit)? = null

    // endregion

    public fun pause() {
    }

    public fun resume() {
    }

    /**
     * Builds the same parameters as the one-step load, but with bidOnly set. Test mode comes from
     * testModeHelper given the caller's flag.
     */
    private fun bidLoadParams(
        size: AdSize,
        params: LoadParams
    ): AdService.LoadParams = AdService.LoadParams.from(
        params.copy(testMode = testModeHelper.isTestMode(params.testMode)),
        adSize = size,
        rewarded = false,
        bidOnly = true
    )

    // region Internals

    constructor(context: Context) : super(context) {
        // One Fetch instance serves both the JavaScript fetch module and the log transport.
        val androidAppDataService = AndroidAppDataService(context.applicationContext, InitParamsHolder)
        val fetch = Fetch()
        val fetchLogTransport = FetchLogTransport(fetch)
        val fetchLogService = FetchLogService(fetchLogTransport)
        // Every module and the bundle source get the application context, not the view's context.
        val engine = createJavaScriptEngine(
            context = context.applicationContext,
            javaScriptModules = JavaScriptModules(
                fetch = fetch,
                appDataService = androidAppDataService,
                deviceDataService = DeviceDataServiceModule(
                    AndroidDeviceDataService(
                        context = context.applicationContext,
                        sdkPlugin = InitParamsHolder.sdkPlugin,
                    ),
                ),
                adDialog = DefaultAdDialog(adDialog),
                localStorage = AndroidLocalStorage(context.applicationContext),
                deviceContextService = AndroidDeviceContextService(context.applicationContext),
                application = AndroidApplication(context.applicationContext),
                adViewController = adViewController,
                webViewChannel = webViewChannel,
                storeKit = NoOpStoreKit(),
                adAttributionKit = NoOpAdAttributionKit()
            ),
            bundleSource = JSBundleSource(context.applicationContext.cacheDir.absolutePath, androidAppDataService, fetchLogService),
            logService = fetchLogService,
            logContextProvider = logContextFromAppData(androidAppDataService)
        )
        this.javaScriptEngine = engine
        // All ad reporting in this view goes through this service, which wraps the engine.
        val service = AdService(SolriviaMobileInternal.instance, engine)
        this.adService = service
        // The controller launches work in this view's scope. The failure lambda reads onFailed
        // when an error arrives, so a callback assigned after construction is still used.
        this.splitBid = BannerSplitBidController(service, coroutineScope).apply {
            onFailed = { error ->
                this@BannerView.onFailed?.invoke(error)
            }
            // When a split bid is loaded, the controller hands back a request id and descriptor,
            // and startSplitRender renders them.
            onRender = this@BannerView::startSplitRender
        }
        // Lets script code switch the shown scene or dismiss the banner.
        this.adViewController.onSwitch = ::switchScene
        this.adViewController.onDismiss = ::dismiss
    }

    /**
     * Same setup as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val androidAppDataService = AndroidAppDataService(context.applicationContext, InitParamsHolder)
        val fetch = Fetch()
        val fetchLogTransport = FetchLogTransport(fetch)
        val fetchLogService = FetchLogService(fetchLogTransport)
        val engine = createJavaScriptEngine(
            context = context.applicationContext,
            javaScriptModules = JavaScriptModules(
                fetch = fetch,
                appDataService = androidAppDataService,
                deviceDataService = DeviceDataServiceModule(
                    AndroidDeviceDataService(
                        context = context.applicationContext,
                        sdkPlugin = InitParamsHolder.sdkPlugin,
                    ),
                ),
                adDialog = DefaultAdDialog(adDialog),
                localStorage = AndroidLocalStorage(context.applicationContext),
                deviceContextService = AndroidDeviceContextService(context.applicationContext),
                application = AndroidApplication(context.applicationContext),
                adViewController = adViewController,
                webViewChannel = webViewChannel,
                storeKit = NoOpStoreKit(),
                adAttributionKit = NoOpAdAttributionKit()
            ),
            bundleSource = JSBundleSource(context.applicationContext.cacheDir.absolutePath, androidAppDataService, fetchLogService),
            logService = fetchLogService,
            logContextProvider = logContextFromAppData(androidAppDataService)
        )
        this.javaScriptEngine = engine
        val service = AdService(SolriviaMobileInternal.instance, engine)
        this.adService = service
        this.splitBid = BannerSplitBidController(service, coroutineScope).apply {
            onFailed = { error ->
                this@BannerView.onFailed?.invoke(error)
            }
            onRender = this@BannerView::startSplitRender
        }
        this.adViewController.onSwitch = ::switchScene
        this.adViewController.onDismiss = ::dismiss
    }

    /**
     * Same setup as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val androidAppDataService = AndroidAppDataService(context.applicationContext, InitParamsHolder)
        val fetch = Fetch()
        val fetchLogTransport = FetchLogTransport(fetch)
        val fetchLogService = FetchLogService(fetchLogTransport)
        val engine = createJavaScriptEngine(
            context = context.applicationContext,
            javaScriptModules = JavaScriptModules(
                fetch = fetch,
                appDataService = androidAppDataService,
                deviceDataService = DeviceDataServiceModule(
                    AndroidDeviceDataService(
                        context = context.applicationContext,
                        sdkPlugin = InitParamsHolder.sdkPlugin,
                    ),
                ),
                adDialog = DefaultAdDialog(adDialog),
                localStorage = AndroidLocalStorage(context.applicationContext),
                deviceContextService = AndroidDeviceContextService(context.applicationContext),
                application = AndroidApplication(context.applicationContext),
                adViewController = adViewController,
                webViewChannel = webViewChannel,
                storeKit = NoOpStoreKit(),
                adAttributionKit = NoOpAdAttributionKit()
            ),
            bundleSource = JSBundleSource(context.applicationContext.cacheDir.absolutePath, androidAppDataService, fetchLogService),
            logService = fetchLogService,
            logContextProvider = logContextFromAppData(androidAppDataService)
        )
        this.javaScriptEngine = engine
        val service = AdService(SolriviaMobileInternal.instance, engine)
        this.adService = service
        this.splitBid = BannerSplitBidController(service, coroutineScope).apply {
            onFailed = { error ->
                this@BannerView.onFailed?.invoke(error)
            }
            onRender = this@BannerView::startSplitRender
        }
        this.adViewController.onSwitch = ::switchScene
        this.adViewController.onDismiss = ::dismiss
    }

    /**
     * Same setup as the one-argument constructor.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        val androidAppDataService = AndroidAppDataService(context.applicationContext, InitParamsHolder)
        val fetch = Fetch()
        val fetchLogTransport = FetchLogTransport(fetch)
        val fetchLogService = FetchLogService(fetchLogTransport)
        val engine = createJavaScriptEngine(
            context = context.applicationContext,
            javaScriptModules = JavaScriptModules(
                fetch = fetch,
                appDataService = androidAppDataService,
                deviceDataService = DeviceDataServiceModule(
                    AndroidDeviceDataService(
                        context = context.applicationContext,
                        sdkPlugin = InitParamsHolder.sdkPlugin,
                    ),
                ),
                adDialog = DefaultAdDialog(adDialog),
                localStorage = AndroidLocalStorage(context.applicationContext),
                deviceContextService = AndroidDeviceContextService(context.applicationContext),
                application = AndroidApplication(context.applicationContext),
                adViewController = adViewController,
                webViewChannel = webViewChannel,
                storeKit = NoOpStoreKit(),
                adAttributionKit = NoOpAdAttributionKit()
            ),
            bundleSource = JSBundleSource(context.applicationContext.cacheDir.absolutePath, androidAppDataService, fetchLogService),
            logService = fetchLogService,
            logContextProvider = logContextFromAppData(androidAppDataService)
        )
        this.javaScriptEngine = engine
        val service = AdService(SolriviaMobileInternal.instance, engine)
        this.adService = service
        this.splitBid = BannerSplitBidController(service, coroutineScope).apply {
            onFailed = { error ->
                this@BannerView.onFailed?.invoke(error)
            }
            onRender = this@BannerView::startSplitRender
        }
        this.adViewController.onSwitch = ::switchScene
        this.adViewController.onDismiss = ::dismiss
    }

    /**
     * Builds an inline (not full-screen) AdView for one scene. sceneIndex is captured by the
     * callbacks, so every report names the scene it came from.
     */
    private fun createAdView(scene: WebViewScene, sceneIndex: Int): AdView {
        val ctx: Context = context
        return AdView(
            context = ctx,
            scene = scene,
            webViewChannel = webViewChannel,
            fullScreen = false,
            mraidJsInterfaceFactory = { webView -> BannerMraidJsInterface(webView) }
        ).also { adView ->
            adView.onClick = { data ->
                coroutineScope.launch {
                    // Element clicks are reported from a coroutine. After destroy, adService is
                    // null and the report is skipped.
                    adService?.onSceneElementClick(sceneIndex, data)
                }
            }
            // The close button dismisses the whole banner, not just the current scene.
            adView.onCloseClick = ::dismiss
            adView.setAdChoicesPlacement(AdChoicesPlacement.BANNER)
            // AdChoices links open outside the app through the view's context.
            adView.onAdChoicesClick = { url ->
                adView.context.openExternalLink(url)
            }
            // Click order: log it, call the publisher's onClicked, then open the url through
            // clickManager with the scene's click settings, then report the scene click and the ad
            // click.
            adView.onWebViewClick = { url ->
                flowLog("click")
                coroutineScope.launch {
                    // If onClicked throws, the error is logged and passed to rethrowToHost.
                    // CancellationException is rethrown as is, so cancelling the coroutine still
                    // works.
                    try {
                        onClicked?.invoke()
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        flowLog("publisher-callback-threw", detail = "onClicked: ${e.message}")
                        rethrowToHost(e)
                    }
                    // The scene's clickBrowser, aak and skadn values decide how the click is
                    // opened.
                    clickManager.processClick(url, scene.clickBrowser, scene.aak, scene.skadn)
                    adService?.onSceneClick(sceneIndex, url)
                    adService?.onAdClick()
                }
            }
            // The AdView can also ask this banner to change scene.
            adView.onSwitchScene = ::switchScene
        }
    }

    /**
     * Renders one attempt and returns the result of the first scene. Views from the previous
     * attempt are released first, so a fallback render replaces the primary render's views.
     */
    private suspend fun renderScenes(scenes: List<Scene>?): AdView.LoadResult {
        // The views of an earlier render (a second load, or the first render before a fallback)
        // are destroyed, since nothing else holds them.
        destroySceneViews(sceneResults.filterIsInstance<AdView.LoadSuccess>().map { it.view })
        // Scenes that are not WebViewScene are dropped. A null list counts as empty.
        val webViewScenes = scenes?.filterIsInstance<WebViewScene>() ?: emptyList()
        // With no WebViewScene, sceneResults is cleared so that switchScene ignores every index.
        if (webViewScenes.isEmpty()) {
            sceneResults = emptyList()
            return AdView.LoadFailure("scenes is empty")
        }

        // Scenes load one after another, each suspending on load. A failed scene is reported with
        // its index but stays in the list, so indexes stay aligned. Example: [A ok, B failed]
        // gives [Success, Failure], and switchScene(1) then leaves the frame empty.
        val createdResults: MutableList<AdView.LoadResult> = ArrayList(webViewScenes.size)
        webViewScenes.forEachIndexed { index, scene ->
            val adView = createAdView(scene, index)
            val load = adView.load()
            if (load is AdView.LoadFailure) {
                adService?.onSceneError(index, load.error)
            }
            createdResults.add(load)
        }
        sceneResults = createdResults

        // Only the first scene decides success. A later failed scene does not fail the render.
        return createdResults.first()
    }

    /**
     * Runs when rendering failed even after the fallback. It reports the bad creative, then plays
     * the whole loaded, displayed and closed sequence to both the publisher and the service, so
     * the publisher sees a finished ad rather than onFailed.
     */
    private suspend fun reportBadCreative(error: String) {
        // After destroy there is no service, so nothing is reported and no callback fires.
        val c = adService ?: return
        // badCreative is called with CreativeLog as the receiver.
        CreativeLog.run { c.badCreative(error) }
        try {
            onLoaded?.invoke()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            flowLog("publisher-callback-threw", detail = "onLoaded: ${e.message}")
            rethrowToHost(e)
        }
        // Each service report follows its publisher callback, in the same order as on the success
        // path.
        c.onAdLoad()
        try {
            onDisplayed?.invoke()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            flowLog("publisher-callback-threw", detail = "onDisplayed: ${e.message}")
            rethrowToHost(e)
        }
        // The display report follows onDisplayed.
        c.onAdDisplay()
        try {
            onClosed?.invoke()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            flowLog("publisher-callback-threw", detail = "onClosed: ${e.message}")
            rethrowToHost(e)
        }
        // The close report follows onClosed.
        c.onAdClose()
    }

    /**
     * Renders a bid's scenes with a fallback and reports the outcome. The service is looked up
     * after adSize is stored, so a destroyed view keeps the size but does nothing else.
     */
    private suspend fun show(adSize: AdSize?, result: AdService.LoadResult) {
        this.adSize = adSize
        val c = adService ?: return

        // Passes the primary scenes, the fallback scene, and how to judge and describe a render
        // result. Every attempt goes through renderScenes.
        val result = c.renderWithFallback(
            scenes = result.scenes,
            fallback = result.fallbackScene,
            ok = { it is AdView.LoadSuccess },
            errorMessage = { (it as? AdView.LoadFailure)?.error },
            render = { scenes -> renderScenes(scenes) },
        )
        when (result) {
            is AdView.LoadSuccess -> {
                // Scene 0 is the one shown first, and it is the scene whose success was checked.
                switchScene(0)
                flowLog("render-success")
                try {
                    onLoaded?.invoke()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    flowLog("publisher-callback-threw", detail = "onLoaded: ${e.message}")
                    rethrowToHost(e)
                }
                // onAdLoad is reported only after onLoaded returns.
                c.onAdLoad()
                // The impression is tied to the first scene's view being attached to a window, not
                // to the load.
                trackDisplay(result.view)
            }
            is AdView.LoadFailure -> reportBadCreative(result.error)
        }
    }

    /**
     * Can be called from AdView or from script code through adViewController. Launching on the
     * main scope makes sure the views are removed on the UI thread.
     */
    private fun dismiss() {
        flowLog("close")
        coroutineScope.launch {
            // Views are removed before onClosed runs, so the publisher sees an empty frame.
            removeAllViews()
            try {
                onClosed?.invoke()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                flowLog("publisher-callback-threw", detail = "onClosed: ${e.message}")
                rethrowToHost(e)
            }
            adService?.onAdClose()
        }
    }

    /**
     * Logs the impression, then calls onDisplayed and reports the display on the main scope.
     */
    private fun fireDisplay() {
        flowLog("impression")
        coroutineScope.launch {
            try {
                onDisplayed?.invoke()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                flowLog("publisher-callback-threw", detail = "onDisplayed: ${e.message}")
                rethrowToHost(e)
            }
            adService?.onAdDisplay()
        }
    }

    /**
     * If the view is already attached, the impression fires now. Otherwise it fires on the next
     * attach, and the listener removes itself so it fires only once.
     */
    private fun trackDisplay(view: View) {
        if (view.isAttachedToWindow) fireDisplay() else view.addOnAttachStateChangeListener(
            object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    fireDisplay()
                }
                override fun onViewDetachedFromWindow(v: View) {}
            })
    }

    /**
     * The timestamp is taken when the event happens, before the coroutine launches. Sending is
     * skipped once destroy has cleared adService.
     */
    private fun flowLog(event: String, detail: String? = null) {
        val ts = solriviaNowMs()
        coroutineScope.launch { adService?.sendLog(event, null, null, ts, detail) }
    }

    /**
     * Entry point for the split flow. A new descriptor cancels any render still pending, so only
     * the newest ad gets shown.
     */
    private fun startSplitRender(requestId: String, descriptor: BannerSplitBidController.ShowDescriptor) {
        renderJob?.cancel()
        renderJob = coroutineScope.async {
            // If destroyed, the controller is gone and the render ends without doing anything.
            val controller = splitBid ?: return@async
            // The render runs inside controller.renderGuard. Display tracking is routed to
            // requestId before show starts.
            controller.renderGuard(
                {},
                {
                    controller.routeDisplayTracking(requestId)
                    show(descriptor.adSize, descriptor.result.loadResult)
                }
            )
        }
    }

    /**
     * Shows one scene in the frame. The switch is logged even when the index is out of range.
     */
    private fun switchScene(index: Int) {
        flowLog("scene-switch", index.toString())
        // An out-of-range index leaves the current view in place, because the frame is cleared
        // only after this check.
        if (index < 0 || index >= sceneResults.size) return
        removeAllViews()
        // A failed scene is still cleared away but nothing is added, so the frame stays empty.
        val currentAdView = sceneResults[index]
        if (currentAdView is AdView.LoadSuccess) {
            // Full width. The height is the ad's dp height converted to pixels, for example 50 dp
            // at density 2 gives 100 px. With no size stored, the height wraps the content.
            addView(
                currentAdView.view, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    adSize?.height?.dpToPx(context)?.toInt() ?: ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
    }

    /**
     * Idempotent teardown that does no blocking work: the first call cancels the pending render, drains state to
     * locals and clears it; later calls do nothing. Children are detached synchronously. Destroying the released
     * views and the engine is handed to the shared [destroyScope], which outlives this view.
     */
    fun destroy() {
        if (isDestroyed) return
        isDestroyed = true
        renderJob?.cancel()
        renderJob = null
        // The split controller is torn down first, so it cannot start another split render.
        splitBid?.destroy()

        // Drain state to locals, then clear it.
        val cs = coroutineScope
        val engine = javaScriptEngine
        val service = adService
        // The views are collected before sceneResults is cleared, so they can still be released
        // afterwards.
        val pendingViews = sceneResults.filterIsInstance<AdView.LoadSuccess>().map { it.view }
        sceneResults = emptyList()

        // Detach synchronously so no view state is held past this point.
        runCatching { removeAllViews() }

        // With these fields null, later bid and load calls fail with DESTROYED, and pending
        // coroutines skip their calls on adService.
        javaScriptEngine = null
        adService = null
        splitBid = null

        // Heavy teardown runs in the shared destroy scope, which outlives this view.
        destroyScope.launch { destroySceneViews(pendingViews) }
        // Passes the drained service, this view's scope and the engine, since the fields no longer
        // hold them.
        destroyScope.launch {
            destroyScope(service, cs, engine)
        }
    }
    // endregion

    // region Public API

    /** Bids, shows the ad and reports the outcome to [callback]. */
    public fun load(
        adSize: AdSize = AdSize.BANNER_320x50,
        loadParams: LoadParams = LoadParams(),
        callback: (BannerLoadResult) -> Unit
    ) {
        // Callback form of the suspend load. The callback runs on the main thread in this view's
        // scope.
        coroutineScope.launch {
            callback(load(adSize, loadParams))
        }
    }
    /**
     * Renders a bid won earlier through the split controller, which calls back startSplitRender.
     * After destroy it reports DESTROYED through onFailed.
     */
    public fun load(bidResult: BidResult.Success) {
        val c = splitBid
        if (c == null) {
            this.onFailed?.invoke(DESTROYED)
            return
        }
        c.load(bidResult)
    }
    /**
     * Bid only, with bidOnly parameters. The result goes to callback, or it is a DESTROYED failure
     * after destroy.
     */
    public fun bid(
        adSize: AdSize = AdSize.BANNER_320x50,
        loadParams: LoadParams = LoadParams(),
        callback: (BidResult) -> Unit
    ) {
        val c = splitBid
        if (c == null) {
            callback(BidResult.Failure(DESTROYED))
            return
        }
        c.bid(bidLoadParams(adSize, loadParams), callback)
    }

    /**
     * Suspend form of the bid. It returns a DESTROYED failure after destroy.
     */
    public suspend fun bid(
        adSize: AdSize = AdSize.BANNER_320x50,
        loadParams: LoadParams = LoadParams(),
    ): BidResult {
        val c = splitBid ?: return BidResult.Failure(DESTROYED)
        return c.bid(bidLoadParams(adSize, loadParams))
    }

    /**
     * Runs inside this view's scope and waits for the result, so the work happens on the main
     * thread whatever the caller's context.
     */
    public suspend fun load(
        adSize: AdSize = AdSize.BANNER_320x50,
        loadParams: LoadParams = LoadParams()
    ): BannerLoadResult = coroutineScope.async {
        // Any split or earlier render still pending is cancelled before a new bid starts.
        renderJob?.cancel()
        renderJob = null
        val c = adService ?: return@async BannerLoadFailure(DESTROYED)

        val adParams = AdService.LoadParams.from(
            loadParams.copy(testMode = testModeHelper.isTestMode(loadParams.testMode)),
            adSize = adSize,
            rewarded = false
        )

        // A full load, not bid-only.
        when (val response = c.load(adParams)) {
            is AdService.Result.Success -> {
                flowLog("bid-success")
                // Rendering starts in the background. The result below is returned as soon as the
                // bid succeeds, so the render outcome comes later through onLoaded, or through the
                // bad-creative sequence.
                renderJob = coroutineScope.async {
                    show(adSize, response.loadResult)
                }
                // Missing response info becomes an empty ResponseData.
                return@async BannerLoadSuccess(response.loadResult.responseInfo ?: ResponseData())
            }
            is AdService.Result.Failure -> {
                flowLog("bid-failure", detail = response.error)
                // A null error becomes "unknown error".
                return@async BannerLoadFailure(response.error ?: "unknown error")
            }
        }
    }.await()

    // endregion

    companion object {
        // Error text for every call made after destroy.
        private const val DESTROYED = "Instance is destroyed"

        // Shared by both scopes. It prints the stack trace of an uncaught failure.
        private val crashHandler = CoroutineExceptionHandler { _, e -> e.printStackTrace() }
        // Lives in the companion object, so it outlives each view. The shown code never cancels
        // it, so teardown started in destroy can finish after this view is gone.
        private val destroyScope = CoroutineScope(
            Dispatchers.Main + CoroutineName("SolriviaBannerDestroy") + SupervisorJob() + crashHandler
        )
    }
}
