package com.solrivia.mobile

import android.app.Application
import android.content.Context
import com.solrivia.mobile.ads.AndroidDeviceDataService
import com.solrivia.mobile.ads.FetchLogTransport
import com.solrivia.mobile.ads.NoOpAdAttributionKit
import com.solrivia.mobile.ads.NoOpStoreKit
import com.solrivia.mobile.interstitialads.AndroidAdDialog
import com.solrivia.mobile.js.AndroidAppDataService
import com.solrivia.mobile.js.AndroidApplication
import com.solrivia.mobile.js.AndroidDeviceContextService
import com.solrivia.mobile.js.AndroidLocalStorage
import com.solrivia.mobile.js.JSBundleSource
import com.solrivia.mobile.js.JavaScriptModules
import com.solrivia.mobile.js.createJavaScriptEngine
import com.solrivia.mobile.js.logContextFromAppData
import com.solrivia.mobile.js.modules.DefaultAdDialog
import com.solrivia.mobile.js.modules.DefaultWebViewChannel
import com.solrivia.mobile.js.modules.DeviceDataServiceModule
import com.solrivia.mobile.js.modules.Fetch
import com.solrivia.mobile.logger.FetchLogService
import com.solrivia.mobile.logger.LogSource
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Public singleton entry point for the mobile SDK.
 *
 * Callback-based operations launch on the SDK's internal scope and deliver
 * their results through the given callbacks. SDK state is delegated to
 * [SolriviaMobileInternal].
 */
object SolriviaMobile {
    /**
     * Exceptions thrown in launched blocks, including from caller callbacks, are printed here
     * instead of reaching the thread's default handler.
     */
    private val crashHandler =
        CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }

    /**
     * Volatile because onDestroy and ensureScope replace the scope while launches may read it from
     * other threads.
     */
    @Volatile
    private var scope: CoroutineScope = newScope()

    /**
     * Null until the first initialize and again after onDestroy; every public call checks for null
     * first.
     */
    private var solriviaMobileInternal: SolriviaMobileInternal? = null

    /** SDK version reported by [SolriviaMobileInternal]. */
    @JvmStatic
    val VERSION: String get() = SolriviaMobileInternal.VERSION

    /**
     * Builds the [SolriviaMobileInternal] from the given [context] on first use
     * and delegates to [SolriviaMobileInternal.init].
     */
    @JvmStatic
    suspend fun initialize(
        context: Context,
        initParams: InitParams,
    ): InitResult {
        (context.applicationContext as? Application)
            ?.registerActivityLifecycleCallbacks(ForegroundActivityTracker)

        // Re-use the existing internal wrapper so multiple `initialize()` calls
        // target the same engine + same SDK state machine.
        val internal =
            solriviaMobileInternal
                ?: run {
                    // The plugin is read from the holder only here, when the instance is first
                    // built. A plugin registered after the first initialize is not passed to the
                    // device data service.
                    val paramsHolder = InitParamsHolder
                    val appDataService = AndroidAppDataService(context.applicationContext, paramsHolder)
                    // One channel instance is shared by the ad dialog and the JavaScript modules,
                    // so both use the same channel.
                    val webViewChannel = DefaultWebViewChannel()
                    // The same Fetch instance serves the log transport and the JavaScript modules.
                    val fetchService = Fetch()
                    val fetchLogService = FetchLogService(FetchLogTransport(fetchService))

                    val deviceDataService =
                        DeviceDataServiceModule(
                            AndroidDeviceDataService(context.applicationContext, paramsHolder.sdkPlugin),
                        )

                    val adDialogService =
                        DefaultAdDialog(
                            AndroidAdDialog(
                                context.applicationContext,
                                webViewChannel,
                            ),
                        )

                    val localKeyValueStorage = AndroidLocalStorage(context.applicationContext)

                    val deviceContextService = AndroidDeviceContextService(context.applicationContext)

                    val applicationService = AndroidApplication(context.applicationContext)

                    val storeKit = NoOpStoreKit()

                    val adAttributionKit = NoOpAdAttributionKit()

                    val javaScriptModules =
                        JavaScriptModules(
                            fetchService,
                            appDataService,
                            deviceDataService,
                            adDialogService,
                            localKeyValueStorage,
                            deviceContextService,
                            applicationService,
                            webViewChannel,
                            storeKit,
                            adAttributionKit,
                        )

                    // The bundle cache lives under the app's cache directory, which the system may
                    // clear.
                    val jsBundleSource = JSBundleSource(context.applicationContext.cacheDir.absolutePath, appDataService, fetchLogService)

                    val javaScriptEngine =
                        createJavaScriptEngine(
                            context = context.applicationContext,
                            javaScriptModules = javaScriptModules,
                            bundleSource = jsBundleSource,
                            logService = fetchLogService,
                            logContextProvider = logContextFromAppData(appDataService),
                        )

                    // Cached only after the whole graph is built. A later initialize reuses it and
                    // skips rebuilding the engine.
                    SolriviaMobileInternal(
                        initialization = Initialization(javaScriptEngine),
                        paramsHolder = paramsHolder,
                        javaScriptEngine = javaScriptEngine,
                    ).also { solriviaMobileInternal = it }
                }

        // Runs on every call, including when the instance was reused, so repeated calls re-run
        // init with the new params.
        return internal.init(initParams)
    }

    /**
     * Callback-based [initialize]. Runs on the SDK scope and passes the
     * result to [callback].
     */
    @JvmStatic
    fun initialize(
        context: Context,
        initParams: InitParams,
        callback: (InitResult) -> Unit,
    ) {
        // The callback runs on a Dispatchers.Default thread, not the main thread.
        ensureScope().launch {
            val result = initialize(context, initParams)
            callback(result)
        }
    }

    /**
     * Returns the bid token, or `""` when the SDK is not initialized or no
     * token is produced.
     */
    @JvmStatic
    suspend fun getBidToken(params: BidTokenParams): String {
        // Callers get an empty string, never null, both before initialization and when no token is
        // produced.
        val internal = solriviaMobileInternal ?: return ""
        return internal.getBidToken(params) ?: ""
    }

    /**
     * Callback-based [getBidToken]. Runs on the SDK scope and passes the
     * token to [callback].
     */
    @JvmStatic
    fun getBidToken(
        params: BidTokenParams,
        callback: (String) -> Unit,
    ) {
        ensureScope().launch {
            val token = getBidToken(params)
            callback(token)
        }
    }

    /**
     * Looks up the flag for [key] on the SDK scope; [callback] receives
     * `null` when the SDK is not initialized.
     */
    @JvmStatic
    fun getFlag(
        key: String,
        callback: (String?) -> Unit,
    ) {
        ensureScope().launch {
            // Null when the SDK is not initialized or onDestroy has dropped the instance.
            val result = solriviaMobileInternal?.getFlag(key)
            callback(result)
        }
    }

    /** Returns whether the SDK instance exists and reports itself initialized. */
    @JvmStatic
    fun isInitialized(): Boolean = solriviaMobileInternal?.isInitialized == true

    /** Forwards the custom-props map; ignored before initialization. */
    @JvmStatic
    fun setCustomProps(props: Map<String, String>?) {
        solriviaMobileInternal?.setCustomProps(props)
    }

    /** Forwards the privacy-regulation parameters; ignored before initialization. */
    @JvmStatic
    fun setPrivacyParams(params: PrivacyParams?) {
        solriviaMobileInternal?.setPrivacyParams(params)
    }

    /**
     * Registers an SDK plugin. Delegates to [InitParamsHolder.setSdkPlugin].
     */
    @JvmStatic
    fun setSdkPlugin(sdkPlugin: SdkPlugin) {
        InitParamsHolder.sdkPlugin = sdkPlugin
    }

    /**
     * Tears down the SDK instance and cancels its coroutine scope.
     *
     * The next [getBidToken]/[initialize] call uses a fresh scope, so it is
     * safe to resume after [onDestroy] if the host re-initialises.
     */
    @JvmStatic
    fun onDestroy() {
        // Forward teardown to the cached internal before dropping it.
        solriviaMobileInternal?.onDestroy()
        // Dropped before the scope is cancelled, so jobs still running see null and take their
        // not-initialized paths.
        solriviaMobileInternal = null
        // Cancels pending launches; their callbacks may never be invoked.
        scope.cancel()
        // Replaced at once so the next callback call launches on a live scope.
        scope = newScope()
    }

    /**
     * Forwards an event to the SDK. Returns `null` when the SDK is not
     * initialized.
     */
    @JvmStatic
    @JvmOverloads
    fun sendEvent(
        eventName: String,
        payload: Map<String, Any?>? = null,
        source: LogSource = LogSource.JS,
    ) = solriviaMobileInternal?.sendEvent(eventName, payload, source)

    @Synchronized
    private fun ensureScope(): CoroutineScope {
        // Covers a scope cancelled by any path other than onDestroy.
        if (!scope.isActive) {
            scope = newScope()
        }
        return scope
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later callback calls
     * still run.
     */
    private fun newScope(): CoroutineScope = CoroutineScope(Dispatchers.Default + CoroutineName("SolriviaMobile") + SupervisorJob() + crashHandler)
}
