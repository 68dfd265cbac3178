/*
 * Connects an interstitial ad to the Android platform by building Android-backed services and
 * handing them both to InterstitialAdBase directly and, wrapped as modules, to a JavaScript
 * engine. Callers can reach only the one-argument constructor. It chains through a private
 * constructor that adds a fetch-based log service before reaching the primary constructor. The
 * same webViewChannel, adViewController, fetch, appDataService and deviceDataService instances go
 * to both the base class and the engine modules, so both sides share their state.
 */
package com.solrivia.mobile.interstitialads

import android.content.Context

import com.solrivia.mobile.AndroidClickManager
import com.solrivia.mobile.AndroidTestModeHelper
import com.solrivia.mobile.InitParamsHolder
import com.solrivia.mobile.ads.AndroidDeviceDataService
import com.solrivia.mobile.ads.DeviceDataService
import com.solrivia.mobile.ads.FetchLogTransport
import com.solrivia.mobile.ads.NoOpAdAttributionKit
import com.solrivia.mobile.ads.NoOpStoreKit
import com.solrivia.mobile.js.AndroidAppDataService
import com.solrivia.mobile.js.AndroidApplication
import com.solrivia.mobile.js.AndroidDeviceContextService
import com.solrivia.mobile.js.AndroidLocalStorage
import com.solrivia.mobile.js.JSBundleSource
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

/**
 * Builds two separate AndroidAdDialog instances over the same webViewChannel: one goes to the base
 * class, and the other, wrapped in DefaultAdDialog, goes to the engine modules. JSBundleSource
 * gets the path of the app cache directory. Every Android service receives the application context
 * rather than the context passed in.
 */
class InterstitialAd private constructor(
    context: Context,
    appDataService: AppDataServiceBase,
    deviceDataService: DeviceDataService,
    webViewChannel: DefaultWebViewChannel,
    adViewController: AdViewController,
    fetch: Fetch,
    log: LogService,
) : InterstitialAdBase(
    AndroidAdDialog(context.applicationContext, webViewChannel),
    adViewController,
    deviceDataService,
    createJavaScriptEngine(
        context.applicationContext,
        JavaScriptModules(
            fetch,
            appDataService,
            DeviceDataServiceModule(deviceDataService),
            DefaultAdDialog(AndroidAdDialog(context.applicationContext, webViewChannel)),
            AndroidLocalStorage(context.applicationContext),
            AndroidDeviceContextService(context.applicationContext),
            adViewController,
            AndroidApplication(context.applicationContext),
            webViewChannel,
            NoOpStoreKit(),
            NoOpAdAttributionKit()
        ),
        JSBundleSource(
            context.applicationContext.cacheDir.absolutePath,
            appDataService,
            log
        ),
        log,
        logContextFromAppData(appDataService)
    ),
    AndroidTestModeHelper(),
    AndroidClickManager(context.applicationContext)
) {
    /**
     * Creates fresh channel, controller and fetch instances, and reads the init parameters and the
     * SDK plugin from InitParamsHolder.
     */
    constructor(context: Context) : this(
        context,
        AndroidAppDataService(context.applicationContext, InitParamsHolder),
        AndroidDeviceDataService(context.applicationContext, InitParamsHolder.sdkPlugin),
        DefaultWebViewChannel(),
        AdViewController(),
        Fetch()
    )

    /**
     * Lets one Fetch feed both the JavaScript modules and the FetchLogTransport behind the log
     * service.
     */
    private constructor(
        context: Context,
        appDataService: AppDataServiceBase,
        deviceDataService: DeviceDataService,
        webViewChannel: DefaultWebViewChannel,
        adViewController: AdViewController,
        fetch: Fetch,
    ) : this(
        context,
        appDataService,
        deviceDataService,
        webViewChannel,
        adViewController,
        fetch,
        FetchLogService(FetchLogTransport(fetch))
    )

}
