/*
 * Bridges Kotlin callers to a JavaScript engine. init runs the Initialization step and completes a
 * shared deferred, and getBidToken and getFlag wait on that deferred before they evaluate script.
 * Concurrent init calls share one CompletableDeferred, and only the caller that created it runs
 * initialization. sendEvent evaluates scripts asynchronously on an IO scope and does nothing until
 * init has succeeded. The privacy and custom-prop setters rewrite the InitParams that init stored,
 * and onDestroy cancels waiters, resets state and closes the engine.
 */
package com.solrivia.mobile

import com.solrivia.mobile.js.JavaScriptEngine
import com.solrivia.mobile.js.defaultJson
import com.solrivia.mobile.js.escapeForJs
import com.solrivia.mobile.js.modules.SharedHttpClients
import com.solrivia.mobile.logger.LogSource
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class SolriviaMobileInternal(
    private val initialization: Initialization,
    private val paramsHolder: InitParamsHolder,
    private val javaScriptEngine: JavaScriptEngine,
) {
    /**
     * SupervisorJob keeps one failed event launch from cancelling the scope for later events, and
     * the handler prints anything uncaught.
     */
    private val eventScope = CoroutineScope(
        Dispatchers.IO +
            SupervisorJob() +
            CoroutineExceptionHandler { _, throwable ->
                throwable.printStackTrace()
            },
    )
    /**
     * Null before init and after onDestroy. A completed deferred stays here until the next init or
     * onDestroy.
     */
    private var initDeferred: CompletableDeferred<Unit>? = null
    private var _isInitialized = false

    val isInitialized: Boolean
        get() = _isInitialized

    suspend fun awaitInit() {
        // error throws IllegalStateException, which getBidToken and getFlag catch and turn into ""
        // and null. await rethrows a failed init the same way and throws CancellationException
        // after onDestroy cancels.
        val deferred = initDeferred ?: error("Nimbra SDK not initialized")
        deferred.await()
    }

    suspend fun getBidToken(params: BidTokenParams): String {
        return try {
            awaitInit()
            val json = defaultJson.encodeToString(params)
            // The params JSON is escaped so it can sit inside a backtick template literal, and the
            // engine's result string is returned unchanged.
            val evTokenParams = "bidTokenService.get(`${escapeForJs(json)}`);"
            when (val result = javaScriptEngine.evaluateJavaScript(evTokenParams)) {
                is JavaScriptEngine.EvaluateSuccess -> result.result
                is JavaScriptEngine.EvaluateFailure -> ""
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: IllegalStateException) {
            ""
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
    }

    suspend fun getFlag(flag: String): String? {
        return try {
            awaitInit()
            val jsonFlagName = defaultJson.encodeToString(flag)
            // encodeToString turns flag dark into the quoted literal "dark". The script returns
            // JSON null when the service or its get function is absent, so a missing service
            // decodes to null rather than failing.
            val evGetFlagResult = "(function(){ var s = typeof solriviaFlagsService !== 'undefined' ? solriviaFlagsService : null; if (!s || typeof s.get !== 'function') return JSON.stringify(null); return JSON.stringify(s.get($jsonFlagName)); })()"
            when (val result = javaScriptEngine.evaluateJavaScript(evGetFlagResult)) {
                is JavaScriptEngine.EvaluateSuccess -> {
                    val resultJson = result.result
                    defaultJson.decodeFromString<String?>(resultJson)
                }
                is JavaScriptEngine.EvaluateFailure -> {
                    null
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: IllegalStateException) {
            null
        } catch (e: Throwable) {
            // Decode errors and other non-cancellation failures are printed and reported as a
            // missing flag.
            e.printStackTrace()
            null
        }
    }

    suspend fun init(params: InitParams): InitResult {
        return withContext(Dispatchers.IO) {
            // This runs before the isInitialized check, so every init call publishes this object
            // as the instance.
            instance = this@SolriviaMobileInternal
            if (isInitialized) {
                return@withContext InitSuccess
            }
            paramsHolder.params = params
            // The check and the creation happen under one lock. An active deferred is joined with
            // owner false. A missing or already completed one, such as after a failed init, is
            // replaced, so init can be retried.
            val (deferred, owner) = synchronized(this@SolriviaMobileInternal) {
                val pending = initDeferred
                if (pending != null && pending.isActive) pending to false
                else CompletableDeferred<Unit>().also { initDeferred = it } to true
            }
            if (!owner) {
                return@withContext try {
                    deferred.await()
                    InitSuccess
                } catch (e: IllegalStateException) {
                    // The owner completes the deferred exceptionally with IllegalStateException,
                    // so waiters get the same failure message.
                    InitFailure(e.message ?: "")
                }
            }
            when (
                val initResult = initialization.init(
                    Initialization.InitParams(
                        params.key,
                        paramsHolder.sdkPlugin.pluginName,
                    )
                )
            ) {
                // _isInitialized is set before the sdk-init event so that sendEvent stops dropping
                // calls. The deferred is completed last, so waiting getters resume only after
                // warm-up and the event have run.
                Initialization.Result.Success -> {
                    _isInitialized = true
                    SharedHttpClients.warmUp(SharedHttpClients.POOL_ORTB, SharedHttpClients.ORTB_WARMUP_URL)
                    val evSdkInit = "adService.sendEvent(`sdk-init`, undefined, undefined, undefined, ${solriviaNowMs()})"
                    javaScriptEngine.evaluateJavaScript(evSdkInit)

                    initDeferred?.complete(Unit)
                    InitSuccess
                }

                is Initialization.Result.Failure -> {
                    // The failure event passes 1 and the escaped error text in the slots that the
                    // success event leaves undefined.
                    val evSdkInit = "adService.sendEvent(`sdk-init`, 1, `${escapeForJs(initResult.error)}`, undefined, ${solriviaNowMs()})"
                    javaScriptEngine.evaluateJavaScript(evSdkInit)

                    initDeferred?.completeExceptionally(IllegalStateException("Nimbra SDK init failed: ${initResult.error}"))
                    InitFailure(initResult.error)
                }
            }
        }
    }

    fun onDestroy() {
        // Cancelling makes any coroutine suspended in awaitInit throw CancellationException.
        initDeferred?.cancel()
        initDeferred = null
        _isInitialized = false

        // runCatching ignores a close failure so that the shared instance can still be cleared
        // below.
        runCatching { javaScriptEngine.close() }

        // The identity check stops destroying an older object from clearing a newer published
        // instance.
        if (instance === this) {
            instance = null
        }
    }

    fun sendEvent(
        eventName: String,
        customProps: Map<String, Any?>? = null,
        source: LogSource = LogSource.JS,
    ) {
        if (!_isInitialized) return
        // The timestamp is taken on the calling thread, so it records the call time rather than
        // when the launch runs.
        val clientTs = solriviaNowMs()
        val escapedEventName = escapeForJs(eventName)
        // For example, mapOf("a" to 1, "b" to null) becomes {"a":"1","b":null}: each value is
        // stringified, and null stays JSON null.
        val eventValueLiteral = if (customProps.isNullOrEmpty()) {
            "null"
        } else {
            val json = JsonObject(customProps.mapValues { (_, value) ->
                JsonPrimitive(value?.toString())
            })
            "`${escapeForJs(json.toString())}`"
        }
        eventScope.launch {
            try {
                val evSdkEvent =
                    "adService.sendEvent(`$escapedEventName`, undefined, null, $eventValueLiteral, $clientTs, `${source.wire}`)"
                javaScriptEngine.evaluateJavaScript(evSdkEvent)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // Event delivery failures are ignored
            }
        }
    }

    fun setCustomProps(customProps: Map<String, String>?) {
        val current = paramsHolder.params
        if (current == null) {
            println("Nimbra: setCustomProps called before init(); pass customProps via InitParams instead")
            return
        }
        // copy keeps the key and other fields and replaces only customProps, and null clears them.
        paramsHolder.params = current.copy(customProps = customProps)
    }

    fun setPrivacyParams(privacyParams: PrivacyParams?) {
        val current = paramsHolder.params
        if (current == null) {
            println("Nimbra: setPrivacyParams called before init(); pass privacyParams via InitParams instead")
            return
        }
        paramsHolder.params = current.copy(privacyParams = privacyParams)
    }

    companion object {
        val VERSION: String get() = SDK_VERSION
        /**
         * It is assigned only by init and cleared only by onDestroy.
         */
        var instance: SolriviaMobileInternal? = null
            private set
    }
}
