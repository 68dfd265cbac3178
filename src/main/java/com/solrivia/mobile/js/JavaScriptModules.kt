/*
 * Routes named calls from a JavaScript bridge to native modules and answers each call through the
 * onPayload callback, with onEvent passed only to modules that push further events. callMethod
 * matches the method string; ad attribution and store calls go through bridgeCall, which decodes
 * the "parameters" object and reports either "{}" or an error object on the main dispatcher. Every
 * other module gets the raw params and callbacks and sends its own reply. close shuts the modules
 * down one by one, and the secondary constructors only fill in the timer, cache and
 * view-controller arguments.
 */
package com.solrivia.mobile.js

import com.solrivia.mobile.ads.scene.BidExtAak
import com.solrivia.mobile.ads.scene.BidExtSkadn
import com.solrivia.mobile.js.modules.AdAttributionKit
import com.solrivia.mobile.js.modules.AdDialogModule
import com.solrivia.mobile.js.modules.AdViewController
import com.solrivia.mobile.js.modules.AppDataService
import com.solrivia.mobile.js.modules.Application
import com.solrivia.mobile.js.modules.ClosableModule
import com.solrivia.mobile.js.modules.DefaultWebViewChannel
import com.solrivia.mobile.js.modules.DeviceContextService
import com.solrivia.mobile.js.modules.DeviceDataServiceModule
import com.solrivia.mobile.js.modules.Fetch
import com.solrivia.mobile.js.modules.InAppMemoryCache
import com.solrivia.mobile.js.modules.InAppMemoryCacheCommon
import com.solrivia.mobile.js.modules.LocalStorage
import com.solrivia.mobile.js.modules.SetTimeout
import com.solrivia.mobile.js.modules.StoreKit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import java.util.concurrent.CancellationException

/**
 * setTimeout, fetch and inAppMemoryCache have defaults, and adViewController may be null; its two
 * methods are then skipped, with no reply sent.
 */
class JavaScriptModules(
    private val setTimeout: SetTimeout = SetTimeout(),
    private val fetch: Fetch = Fetch(),
    private val inAppMemoryCache: InAppMemoryCache = InAppMemoryCacheCommon,
    private val appDataService: AppDataService,
    private val deviceDataService: DeviceDataServiceModule,
    private val adDialog: AdDialogModule,
    private val localStorage: LocalStorage,
    private val deviceContextService: DeviceContextService,
    private val adViewController: AdViewController? = null,
    private val application: Application,
    private val webViewChannel: DefaultWebViewChannel,
    private val storeKit: StoreKit,
    private val adAttributionKit: AdAttributionKit,
) {
    /**
     * `Unit` を返すブリッジ呼び出しを実行し、成功・失敗いずれも必ず onPayload に返す。
     *
     *  - 呼び出しは Dispatchers.Main.immediate 上で行う
     *  - 例外は捕捉して `{"error": "<msg>"}` payload を onPayload で返す
     */
    private suspend fun bridgeCall(
        onPayload: suspend (String) -> Unit,
        action: () -> Unit,
    ) {
        // onPayload("{}") sits inside the try, so an exception thrown by onPayload itself also
        // reaches the error path and leads to a second onPayload call carrying the error.
        try {
            withContext(Dispatchers.Main.immediate) {
                action()
                onPayload("{}")
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled caller stops, rather than having the
            // cancellation sent back as a bridge error.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            // Only double quotes are escaped: a message such as bad "x" becomes bad \"x\", and a
            // null message becomes "unknown error".
            val msg = e.message?.replace("\"", "\\\"") ?: "unknown error"
            withContext(Dispatchers.Main.immediate) {
                onPayload("""{"error": "$msg"}""")
            }
        }
    }

    /**
     * `{"parameters": {...}}` 形式の params から型付きデータを取り出してデコードする ヘルパー。
     * 取り出し失敗（`parameters` キーなし、null） は IllegalArgumentException を投げる。
     */
    private inline fun <reified T : Any> decodeParams(params: JsonElement?): T {
        // A params value that is not a JSON object makes jsonObject throw
        // IllegalArgumentException. A missing "parameters" key throws, and so does {"parameters":
        // null}, because it decodes to null and reaches the elvis. Callers run this inside a
        // bridgeCall action, so each of these failures becomes an error payload.
        return params?.jsonObject?.get("parameters")?.let {
            defaultJson.decodeFromJsonElement<T?>(it)
        } ?: throw IllegalArgumentException("params is empty or invalid")
    }

    /**
     * Returns the value of the matched branch: Unit for bridgeCall branches, whatever the called
     * module returns elsewhere, and null for an adViewController branch when adViewController is
     * null.
     */
    suspend fun callMethod(
        method: String?,
        params: JsonElement?,
        onPayload: suspend (jsonPayload: String) -> Unit,
        onEvent: suspend (jsonEvent: String) -> Unit,
    ): Any? {
        return when (method) {
            "adAttributionKit.handleTap" -> {
                bridgeCall(onPayload) {
                    adAttributionKit.handleTap(decodeParams<BidExtAak>(params))
                }
            }
            "adAttributionKit.beginView" -> {
                bridgeCall(onPayload) {
                    adAttributionKit.beginView(decodeParams<BidExtAak>(params))
                }
            }
            "adAttributionKit.endView" -> {
                bridgeCall(onPayload) {
                    adAttributionKit.endView()
                }
            }
            "storeKit.showProductPage" -> {
                bridgeCall(onPayload) {
                    storeKit.showProductPage(decodeParams<BidExtSkadn>(params))
                }
            }
            "storeKit.dismissProductPage" -> {
                bridgeCall(onPayload) {
                    storeKit.dismissProductPage()
                }
            }
            "storeKit.showOverlay" -> {
                bridgeCall(onPayload) {
                    storeKit.showOverlay(decodeParams<BidExtSkadn>(params))
                }
            }
            "storeKit.dismissOverlay" -> {
                bridgeCall(onPayload) {
                    storeKit.dismissOverlay()
                }
            }
            "storeKit.trackImpression" -> {
                bridgeCall(onPayload) {
                    storeKit.trackImpression(decodeParams<BidExtSkadn>(params))
                }
            }

            "setTimeout" -> {
                // The explicit return hands back whatever SetTimeout.setTimeout returns, just as
                // the when value would.
                return setTimeout.setTimeout(params, onPayload)
            }

            "fetch" -> {
                return fetch.fetch(params, onPayload)
            }

            "inAppMemoryCache.getItem" -> {
                // From here on, calls are not wrapped by bridgeCall and are not switched to the
                // main dispatcher. An exception from these modules therefore leaves callMethod,
                // and each module must call onPayload itself.
                inAppMemoryCache.getItem(params, onPayload)
            }

            "inAppMemoryCache.setItem" -> {
                inAppMemoryCache.setItem(params, onPayload)
            }
            "appDataService.getAppData" -> {
                appDataService.getAppData(onPayload)
            }

            "deviceDataService.getDeviceData" -> {
                deviceDataService.getDeviceData(onPayload)
            }

            "adDialog.load" -> {
                // Only adDialog.load, adDialog.show and webViewChannel.subscribe receive onEvent,
                // so only they can send messages beyond the single reply.
                adDialog.load(params, onPayload, onEvent)
            }
            "adDialog.show" -> {
                adDialog.show(params, onPayload, onEvent)
            }

            "adDialog.dismiss" -> {
                adDialog.dismiss(onPayload)
            }
            "adDialog.switchScene" -> {
                adDialog.switchScene(params, onPayload)
            }
            "adViewController.dismiss" -> {
                // The safe call skips the module entirely when adViewController is null, so the
                // JavaScript side gets no payload for this method.
                adViewController?.dismiss(onPayload)
            }
            "adViewController.switchScene" -> {
                adViewController?.switchScene(params, onPayload)
            }
            "localStorage.setItem" -> {
                localStorage.setItem(params, onPayload)
            }
            "localStorage.getItem" -> {
                localStorage.getItem(params, onPayload)
            }

            "deviceContextService.getDeviceContext" -> {
                deviceContextService.getDeviceContext(onPayload)
            }

            "webViewChannel.subscribe" -> {
                return webViewChannel.subscribe(onPayload, onEvent)
            }

            "webViewChannel.sendCommand" -> {
                return webViewChannel.sendCommand(params, onPayload)
            }
            "application.openUrl" -> {
                application.openUrl(params, onPayload)
            }

            else -> {
                // Any other name, including a null method, which shows up as 'null' in the text,
                // gets this not-found message. The message is sent on the main dispatcher.
                withContext(Dispatchers.Main.immediate) {
                    onPayload("{ error: `method '$method' is not found` }")
                }
            }
        }
    }


    /**
     * Runs each closer in list order. Each runs in its own try, so a failure is printed and the
     * remaining modules are still closed.
     */
    fun close() {
        // setTimeout, fetch, deviceDataService and webViewChannel are closed directly. The next
        // four are closed only if they implement ClosableModule. inAppMemoryCache,
        // adViewController, application, storeKit and adAttributionKit are not touched here.
        listOf(
            setTimeout::close,
            fetch::close,
            deviceDataService::close,
            webViewChannel::close,
            {
                // appDataService is a private val, so the is-check smart-casts it and close() can
                // be called on it.
                if (appDataService is ClosableModule) {
                    appDataService.close()
                }
            },

            {
                if (adDialog is ClosableModule) {
                    adDialog.close()
                }
            },
            {
                if (localStorage is ClosableModule) {
                    localStorage.close()
                }
            },
            {
                if (deviceContextService is ClosableModule) {
                    deviceContextService.close()
                }
            },

            ).forEach {
            try {
                it.invoke()
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
    }

    /**
     * Uses the default SetTimeout() and passes InAppMemoryCacheCommon explicitly, which is the
     * same object the primary constructor would pick by default.
     */
    constructor(
        fetch: Fetch,
        appDataService: AppDataService,
        deviceDataService: DeviceDataServiceModule,
        adDialog: AdDialogModule,
        localStorage: LocalStorage,
        deviceContextService: DeviceContextService,
        adViewController: AdViewController? = null,
        application: Application,
        webViewChannel: DefaultWebViewChannel,
        storeKit: StoreKit,
        adAttributionKit: AdAttributionKit,
    ) : this(
        fetch = fetch,
        appDataService = appDataService,
        inAppMemoryCache = InAppMemoryCacheCommon,
        deviceDataService = deviceDataService,
        adDialog = adDialog,
        localStorage = localStorage,
        deviceContextService = deviceContextService,
        adViewController = adViewController,
        application = application,
        webViewChannel = webViewChannel,
        storeKit = storeKit,
        adAttributionKit = adAttributionKit,
    )

    /**
     * Builds an instance with adViewController fixed to null, so both adViewController methods
     * become no-ops that return null.
     */
    constructor(
        fetch: Fetch,
        appDataService: AppDataService,
        deviceDataService: DeviceDataServiceModule,
        adDialog: AdDialogModule,
        localStorage: LocalStorage,
        deviceContextService: DeviceContextService,
        application: Application,
        webViewChannel: DefaultWebViewChannel,
        storeKit: StoreKit,
        adAttributionKit: AdAttributionKit,
    ) : this(
        fetch = fetch,
        appDataService = appDataService,
        deviceDataService = deviceDataService,
        adDialog = adDialog,
        localStorage = localStorage,
        deviceContextService = deviceContextService,
        adViewController = null,
        application = application,
        webViewChannel = webViewChannel,
        storeKit = storeKit,
        adAttributionKit = adAttributionKit,
    )
}
