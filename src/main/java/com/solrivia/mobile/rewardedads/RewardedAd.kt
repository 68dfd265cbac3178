/*
 * Builds a rewarded interstitial ad on top of InterstitialAdBase, wiring an Android dialog, view
 * controller, device data service, JavaScript engine and click manager from one Context. The
 * public constructor creates default services, and the private one passes the same channel,
 * controller and Fetch to the base dialog, the engine's modules and the log transport. Setting
 * onClosed or onRewarded stores the callback and installs a combined close callback on the base,
 * so the reward callback runs before the caller's close callback.
 */
package com.solrivia.mobile.rewardedads

import android.content.Context
import com.solrivia.mobile.AndroidClickManager
import com.solrivia.mobile.AndroidTestModeHelper
import com.solrivia.mobile.InitParamsHolder
import com.solrivia.mobile.ads.AndroidDeviceDataService
import com.solrivia.mobile.ads.DeviceDataService
import com.solrivia.mobile.ads.FetchLogTransport
import com.solrivia.mobile.ads.NoOpAdAttributionKit
import com.solrivia.mobile.ads.NoOpStoreKit
import com.solrivia.mobile.interstitialads.AndroidAdDialog
import com.solrivia.mobile.interstitialads.InterstitialAdBase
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
import com.solrivia.mobile.js.modules.AppDataServiceBase
import com.solrivia.mobile.js.modules.DefaultAdDialog
import com.solrivia.mobile.js.modules.DefaultWebViewChannel
import com.solrivia.mobile.js.modules.DeviceDataServiceModule
import com.solrivia.mobile.js.modules.Fetch
import com.solrivia.mobile.logger.FetchLogService
import com.solrivia.mobile.logger.LogService

class RewardedAd private constructor(
    context: Context,
    base: AppDataServiceBase,
    service: DeviceDataService,
    channel: DefaultWebViewChannel,
    controller: AdViewController,
    fetch: Fetch
) : InterstitialAdBase(
    AndroidAdDialog(context.applicationContext, channel),
    controller,
    service,
    createEngine(context, base, service, channel, controller, fetch, FetchLogService(
        FetchLogTransport(fetch)
    )),
    AndroidTestModeHelper(),
    AndroidClickManager(context.applicationContext)
) {
    constructor(context: Context) : this(
        context,
        AndroidAppDataService(context.applicationContext, InitParamsHolder),
        AndroidDeviceDataService(context.applicationContext, InitParamsHolder.sdkPlugin),
        DefaultWebViewChannel(),
        AdViewController(),
        Fetch()
    )

    /**
     * Holds the caller's close callback, because the base slot holds _onClosedRewarded instead.
     */
    private var _onClosed: (() -> Unit)? = null

    // Installed as the base close callback: runs the reward callback before the caller's close callback.
    private val _onClosedRewarded: () -> Unit = {
        onRewarded?.invoke()
        _onClosed?.invoke()
    }
    /**
     * The getter returns the base value, which after any set is _onClosedRewarded rather than the
     * function that was assigned.
     */
    override var onClosed: (() -> Unit)?
        get() = super.onClosed
        set(value) {
            _onClosed = value
            // Setting null still leaves the wrapper installed, so closing then runs only
            // onRewarded.
            super.onClosed = _onClosedRewarded
        }

    var onRewarded: (() -> Unit)? = null
        set(value) {
            field = value
            // Installing the wrapper here as well lets the reward callback fire on close even if
            // onClosed was never set.
            super.onClosed = _onClosedRewarded
        }

    override val isRewarded: Boolean
        get() = true

    companion object {
        /**
         * This lives in the companion object because it runs inside the superclass constructor
         * arguments, before any instance members exist.
         */
        private fun createEngine(
            context: Context,
            base: AppDataServiceBase,
            service: DeviceDataService,
            channel: DefaultWebViewChannel,
            controller: AdViewController,
            fetch: Fetch,
            logger: LogService
        ): JavaScriptEngine {
            // The engine and its modules use the application context, so they are not tied to
            // whatever Context the caller passed in.
            val ctx = context.applicationContext
            val deviceService = DeviceDataServiceModule(service)
            val adDialog = DefaultAdDialog(AndroidAdDialog(ctx, channel))
            val storage = AndroidLocalStorage(ctx)
            val deviceContext = AndroidDeviceContextService(ctx)
            val application = AndroidApplication(ctx)

            // Store and attribution kits are no-op implementations for this ad.
            val modules = JavaScriptModules(
                fetch,
                base,
                deviceService,
                adDialog,
                storage,
                deviceContext,
                controller,
                application,
                channel,
                NoOpStoreKit(),
                NoOpAdAttributionKit()
            )
            // The bundle source caches under the app cache directory and shares the logger, whose
            // transport sends logs through the same Fetch as the modules.
            return createJavaScriptEngine(
                ctx,
                modules,
                JSBundleSource(context.applicationContext.cacheDir.absolutePath, base, logger),
                logger,
                logContextFromAppData(base)
            )
        }
    }
}
