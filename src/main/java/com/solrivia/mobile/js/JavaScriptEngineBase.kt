/*
 * Supplies the shared machinery for a JavaScript engine: getting the script bundle from the cache,
 * from jsBundleSource.load or from the subclass fallback, and decoding status and info JSON. It
 * also runs the native side of the bridge. readBridgeMessages starts at most one pump coroutine,
 * and pumpLoop repeatedly evaluates pullMessages, hands each message to javaScriptModules and
 * writes replies back through evaluateJavaScript. All background work, including error logging,
 * runs on one supervisor scope, and cancelling that scope in close ends it.
 */
package com.solrivia.mobile.js

import com.solrivia.mobile.BuildKonfig
import com.solrivia.mobile.SyncLock
import com.solrivia.mobile.logger.LogContext
import com.solrivia.mobile.logger.LogService
import com.solrivia.mobile.logger.kotlinSdkEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

abstract class JavaScriptEngineBase(
    private val javaScriptModules: JavaScriptModules,
    internal val jsBundleSource: JSBundleSource,
    private val logService: LogService,
    private val logContextProvider: () -> LogContext = { LogContext() },
    val localBundle: Boolean = BuildKonfig.JS_ENV == "local",
) : JavaScriptEngine {
    // Lets callers pass a log context provider without choosing localBundle; it computes the same
    // default from BuildKonfig.JS_ENV.
    constructor(
        javaScriptModules: JavaScriptModules,
        jsBundleSource: JSBundleSource,
        logService: LogService,
        logContextProvider: () -> LogContext,
    ) : this(javaScriptModules, jsBundleSource, logService, logContextProvider, BuildKonfig.JS_ENV == "local")

    // Yields a value only when both the bundle and its info are cached; if either one is missing,
    // the result is null.
    suspend fun getBundleFromCache(): Pair<String, JSBundleSource.Info>? {
        val bundle = jsBundleSource.getBundleFromCache()
        val info = jsBundleSource.getInfoFromCache()
        if (bundle != null && info != null) {
            return Pair(bundle, info)
        }
        return null
    }

    // A null message returns null without logging. Malformed JSON is logged as critical and also
    // gives null, so callers cannot tell the two cases apart.
    fun getBundleStatus(message: String?): JavaScriptEngine.Status? {
        return try {
            if (message == null) return null
            defaultJson.decodeFromString<JavaScriptEngine.Status?>(message)
        } catch (err: Throwable) {
            err.printStackTrace()
            logCritical("engine-base-bundle-status-failed", err.message)
            null
        }
    }

    // Falls back to a default-constructed Info instead of throwing, so bad info JSON never stops
    // bundle loading.
    fun getInfo(infoJson: String): JSBundleSource.Info {
        return try {
            defaultJson.decodeFromString<JSBundleSource.Info>(infoJson)
        } catch (err: Throwable) {
            logCritical("engine-base-get-info-failed", err.message)
            JSBundleSource.Info()
        }
    }

    // Any result other than Success goes to the subclass fallback, which may itself return null.
    suspend fun loadMainScript(recentError: String): Pair<String, JSBundleSource.Info>? {
        val result = jsBundleSource.load(recentError)
        if (result is JSBundleSource.Result.Success) {
            return Pair(result.bundle, result.info)
        }
        return mainScriptFallback()
    }

    fun saveBundleToCache(bundle: String, info: JSBundleSource.Info) {
        jsBundleSource.saveBundleToCache(bundle, info)
    }

    // Pulls queued bridge messages from the JS side and dispatches them to the modules until stopped.
    private suspend fun pumpLoop() {
        // Cleared when the loop exits early. Module callbacks that fire after that point check it
        // and skip evaluating JavaScript.
        var pumping = true
        while (coroutineScope.isActive) {
            var messagesJson: String? = null
            try {
                // An evaluation failure ends the pump outright rather than retrying. Only a later
                // readBridgeMessages call can restart it.
                when (val result = evaluateJavaScript("javaScriptEngineBridge.pullMessages();")) {
                    is JavaScriptEngine.EvaluateSuccess -> messagesJson = result.result
                    is JavaScriptEngine.EvaluateFailure -> {
                        pumping = false
                        break
                    }
                }
                if (messagesJson == "[object Promise]") {
                    // TODO: determine how to read data from evaluateJavaScript return's value
                    logCritical("engine-base-bridge-non-json", "promise-return unsupported: $messagesJson")
                    pumping = false
                    break
                }

                // Non-array text is logged and retried after bridgeRetryDelayMs, with a fixed
                // interval and no backoff.
                if (messagesJson == null || !messagesJson.startsWith("[")) {
                    logCritical("engine-base-bridge-non-json", messagesJson)
                    delay(bridgeRetryDelayMs)
                    continue
                }

                val json = defaultJson.parseToJsonElement(messagesJson).jsonArray

                // Messages are dispatched one by one, and a failure in one is logged without
                // dropping the rest of the batch.
                json.forEach {
                    try {
                        val obj = it.jsonObject
                        val id = obj["id"]?.jsonPrimitive?.longOrNull
                        val method = obj["method"]?.jsonPrimitive?.contentOrNull
                        val props = obj["props"]
                        // For example, {"id":7,"method":"m","props":{}} answers through
                        // callResult({messageId:7,payload:…}). The payload is spliced in as raw
                        // JavaScript source, and a missing id becomes messageId:null.
                        javaScriptModules.callMethod(method, props, onPayload = { payload ->
                            @Suppress("RemoveRedundantQualifierName")
                            if (pumping) {
                                evaluateJavaScript("javaScriptEngineBridge.callResult({messageId:$id,payload:$payload});")
                            }
                        }, onEvent = { code ->
                            @Suppress("RemoveRedundantQualifierName")
                            if (pumping) {
                                evaluateJavaScript(code)
                            }
                        })
                    } catch (err: CancellationException) {
                        throw err
                    } catch (err: Throwable) {
                        logCritical("engine-base-read-bridge-failed", "message dispatch: ${err.message}\n\nmessage: $it")
                    }
                }
            } catch (err: CancellationException) {
                throw err
            } catch (err: Throwable) {
                logCritical("engine-base-read-bridge-failed", "${err.message}\n\nmessagesJson: $messagesJson")
                delay(bridgeRetryDelayMs)
                continue
            }
        }
    }

    fun readBridgeMessages() {
        // The check and the set happen under one lock, so concurrent callers start only a single
        // pump; the others return at once.
        val shouldPump = pumpLock.withLock {
            if (bridgePumpActive) {
                false
            } else {
                bridgePumpActive = true
                true
            }
        }
        if (!shouldPump) return

        coroutineScope.launch {
            try {
                pumpLoop()
            } finally {
                pumpLock.withLock {
                    bridgePumpActive = false
                }
            }
        }
    }

    // Each step has its own try so one failure does not skip the others. Cancelling the scope last
    // also stops the pump and any pending log sends.
    override fun close() {
        try {
            javaScriptModules.close()
        } catch (err: Throwable) {
            err.printStackTrace()
        }
        try {
            jsBundleSource.close()
        } catch (err: Throwable) {
            err.printStackTrace()
        }
        try {
            coroutineScope.cancel()
        } catch (err: Throwable) {
            err.printStackTrace()
        }
    }

    // Fire-and-forget: sending happens on the engine scope, so after close the cancelled scope
    // cancels these launches.
    protected fun logCritical(eventName: String, error: String?) {
        coroutineScope.launch {
            logService.send(
                kotlinSdkEvent(
                    eventName = eventName,
                    message = error,
                    ctx = logContextProvider(),
                    code = 60002,
                )
            )
        }
    }

    abstract suspend fun mainScriptFallback(): Pair<String, JSBundleSource.Info>?

    private val coroutineScope = CoroutineScope(Dispatchers.Default + CoroutineName("AdSdkJsEngineBase") + SupervisorJob())
    // Open so subclasses can change the wait between retries after unreadable bridge output.
    protected open val bridgeRetryDelayMs: Long = 1_000
    private val pumpLock = SyncLock()
    // Guarded by pumpLock; true while a pump coroutine is running.
    private var bridgePumpActive = false
}
