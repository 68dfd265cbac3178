/*
 * Runs JavaScript for the app inside an androidx JavaScriptSandbox isolate, with all isolate work
 * pinned to one dedicated thread per engine. The first evaluateJavaScript call, or an explicit
 * start, runs bootstrap once on that thread. Bootstrap connects the sandbox shared by all engines,
 * builds an isolate and loads a bundle, trying the fallback bundle when the first one fails. Each
 * evaluation goes through evaluateOnce and is sorted into an Attempt. A dead or missing isolate
 * causes one full restart and a single retry, while an ordinary script error closes the isolate so
 * the next call bootstraps again.
 */
package com.solrivia.mobile.js

import android.content.Context
import android.util.Log
import androidx.javascriptengine.EvaluationFailedException
import androidx.javascriptengine.EvaluationResultSizeLimitExceededException
import androidx.javascriptengine.JavaScriptConsoleCallback
import androidx.javascriptengine.JavaScriptException
import androidx.javascriptengine.JavaScriptIsolate
import androidx.javascriptengine.JavaScriptSandbox
import com.solrivia.mobile.IS_DEBUG
import com.solrivia.mobile.js.JavaScriptEngine.EvaluateFailure
import com.solrivia.mobile.js.JavaScriptEngine.EvaluateResult
import com.solrivia.mobile.js.JavaScriptEngine.EvaluateSuccess
import com.solrivia.mobile.js.JavaScriptEngine.Status
import com.solrivia.mobile.logger.LogContext
import com.solrivia.mobile.logger.LogService
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * One JavaScript engine instance; logContextProvider defaults to an empty LogContext and is only
 * handed to the base class.
 */
class AndroidJavaScriptEngine(
    private val context: Context,
    javaScriptModules: JavaScriptModules,
    jsBundleSource: JSBundleSource,
    private val logService: LogService,
    logContextProvider: () -> LogContext = { LogContext() }
) : JavaScriptEngineBase(javaScriptModules, jsBundleSource, logService, logContextProvider) {
    // State shared by every engine in the process: the sandbox connection, the id source and the
    // lock that guards creating and discarding the sandbox.
    companion object {
        const val THREAD_NAME_PREFIX = "SolriviaJsEngine"
        //Sanbox is shared between all engines, but must be recreated when recreating engine on termination.
        @Volatile
        private var jsSandbox: JavaScriptSandbox? = null
        /**
         * Starts at 0, so the first engine gets id 1 and its thread is named "SolriviaJsEngine-1".
         */
        private val engineIdCounter = AtomicInteger(0)
        /**
         * A coroutine Mutex rather than a monitor, because the sandbox is created with a
         * suspending await while the lock is held.
         */
        private val sandboxMutex = Mutex()
    }

    // Each engine gets its own thread
    private val engineId = engineIdCounter.incrementAndGet()
    // Makes close idempotent; evaluateJavaScript and start also read it and refuse work once it is
    // set.
    private val isClosed = AtomicBoolean(false)
    @Volatile
    private var currentSandbox: JavaScriptSandbox? = null
    @Volatile
    private var jsIsolate: JavaScriptIsolate? = null
    // Read and replaced only inside synchronized(startLock), so concurrent start calls share one
    // bootstrap.
    private var startDeferred: Deferred<Unit>? = null
    // Isolate calls, bootstrap and termination cleanup all run on this one thread, so they never
    // overlap each other.
    private val singleThreadExecutor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "${THREAD_NAME_PREFIX}-$engineId")
    }
    private val singleThreadDispatcher = singleThreadExecutor.asCoroutineDispatcher()
    // SupervisorJob keeps a failed child, such as a crashing termination callback, from cancelling
    // the whole scope.
    val singleThreadScope = CoroutineScope(
        singleThreadDispatcher + CoroutineName("${THREAD_NAME_PREFIX}-$engineId") + SupervisorJob()
    )
    // A plain monitor is enough here because nothing suspends inside the synchronized block in
    // start.
    private val startLock = Any()

    // Runs on the engine thread from start. On success it sets currentSandbox and jsIsolate; on
    // failure it throws and leaves jsIsolate null.
    private suspend fun bootstrap() {
        // Only the first engine to arrive connects the sandbox; later engines reuse it until
        // discardSandboxIfSame clears it.
        sandboxMutex.withLock {
            if (jsSandbox == null) {
                jsSandbox = JavaScriptSandbox.createConnectedInstanceAsync(context).await()
            }
        }
        var jsIsolate: JavaScriptIsolate? = createIsolate()
        try {
            var status: Status?
            if (localBundle) {
                // A local bundle has no fallback, so a status whose loaded flag isn't true ends
                // bootstrap with an exception.
                status = execMainScript(jsIsolate, getBundleFromAssets().first)
                if (status?.loaded != true) {
                    throw IllegalStateException("js bundle not loaded")
                }
            } else {
                // The fallback bundle's version is what loadMainScript receives; a null version
                // becomes "0".
                val version = mainScriptFallback().second.version ?: "0"
                // When loadMainScript returns null, the cached or asset bundle is loaded instead.
                val (mainScriptBundle, bundleInfo) = loadMainScript(version) ?: mainScriptFallback()
                status = execMainScript(jsIsolate, mainScriptBundle)
                // Only a bundle that reports loaded is written to the cache; this path returns
                // early with the engine fully set up.
                if (status?.loaded == true) {
                    saveBundleToCache(mainScriptBundle, bundleInfo)
                    readBridgeMessages()
                    currentSandbox = jsSandbox
                    this@AndroidJavaScriptEngine.jsIsolate = jsIsolate
                    return
                } else {
                    // The failed bundle already ran in the old isolate, so the fallback runs in a
                    // fresh one to avoid its leftover globals.
                    jsIsolate?.close()
                    jsIsolate = createIsolate()
                    status = execMainScript(jsIsolate, mainScriptFallback().first)
                    if (status?.loaded != true) {
                        logCritical("engine-android-bundle-not-loaded", status.toString())
                        throw IllegalStateException("js bundle not loaded")
                    }
                }
            }
            readBridgeMessages()
            currentSandbox = jsSandbox
            this@AndroidJavaScriptEngine.jsIsolate = jsIsolate
        } catch (exception: Throwable) {
            runCatching { jsIsolate?.close() }
            throw exception
        }
    }

    // Load success is judged by evaluating the global "status" in a second call, not by the
    // bundle's own return value. A null isolate yields getBundleStatus(null).
    private suspend fun execMainScript(jsIsolate: JavaScriptIsolate?, mainScriptBundle: String): Status? {
        val res = jsIsolate?.evaluateJavaScriptAsync(mainScriptBundle)?.await()
        println("Solrivia: JS: load bundle $res")
        return getBundleStatus(jsIsolate?.evaluateJavaScriptAsync("status")?.await())
    }

    // The sandbox is captured in a local so the termination callback can discard exactly the
    // sandbox this isolate belongs to.
    private fun createIsolate(): JavaScriptIsolate? {
        val sandbox = jsSandbox
        val jsIsolate = sandbox?.createIsolate().apply {
            this?.addOnTerminatedCallback {
                // Cleanup is moved onto the engine thread so it does not race with evaluations
                // that use jsIsolate.
                singleThreadScope.launch {
                    closeIsolate()
                    discardSandboxIfSame(sandbox)
                }
            }
            this?.setConsoleCallback { callback ->
                logConsole(callback)
            }
        }
        return jsIsolate
    }

    private fun logConsole(callback: JavaScriptConsoleCallback.ConsoleMessage) {
        // Console levels: 1 log, 2 debug, 4 info, 8 error, 16 warning
        when (callback.level) {
            8 -> Log.e("Solrivia:JS", "console.error: ${callback.message}")
            16 -> Log.w("Solrivia:JS", "console.warn: ${callback.message}")
            4 -> Log.i("Solrivia:JS", "console.info: ${callback.message}")
            2 -> if (IS_DEBUG) Log.d("Solrivia:JS", "console.debug: ${callback.message}")
            1 -> Log.v("Solrivia:JS", "console.log: ${callback.message}")
            else -> Log.v("Solrivia:JS", "console: ${callback.message}")
        }
    }

    // Runs on the engine thread or inside restart and failure handling; the next
    // evaluateJavaScript sees null and bootstraps again.
    private fun closeIsolate(){
        jsIsolate?.close()
        jsIsolate = null
    }

    // Identity comparison means a stale reference from an older isolate can't close a sandbox that
    // another engine has since created. A null argument does nothing.
    private suspend fun discardSandboxIfSame(sandbox: JavaScriptSandbox?) {
        sandboxMutex.withLock {
            if (sandbox != null && jsSandbox === sandbox) {
                // A failure while closing is ignored so the shared field is still cleared and the
                // next bootstrap reconnects.
                runCatching { jsSandbox?.close() }
                jsSandbox = null
            }
        }
    }

    // Failed means the script failed and the isolate was left usable. Dead means the isolate or
    // sandbox stopped working. Gone means there was no isolate to use.
    private sealed interface Attempt {
        data class Ok(val result: String) : Attempt
        data class Failed(val message: String?) : Attempt
        data class Dead(val message: String?) : Attempt
        object Gone : Attempt
    }

    // Reads jsIsolate on the engine thread, so a termination cleanup that ran first is seen as
    // Gone.
    private suspend fun evaluateOnce(script: String): Attempt = singleThreadScope.async {
        val isolate: JavaScriptIsolate = jsIsolate ?: return@async Attempt.Gone
        try {
            Attempt.Ok(isolate.evaluateJavaScriptAsync(script).await())
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: EvaluationFailedException) {
            Attempt.Failed(exception.message)
        } catch (exception: EvaluationResultSizeLimitExceededException) {
            Attempt.Failed(exception.message)
        } catch (exception: JavaScriptException) {
            Attempt.Dead(exception.message)
        } catch (exception: Throwable) {
            Attempt.Failed(exception.message)
        }
    }.await()

    // Drops the isolate and its sandbox and bootstraps from scratch, then makes exactly one more
    // attempt with no further restart.
    private suspend fun restartAndRetry(script: String): EvaluateResult {
        closeIsolate()
        val failedSandbox = currentSandbox
        discardSandboxIfSame(failedSandbox)
        start()
        // start swallows bootstrap errors, so the only sign of failure is that jsIsolate is still
        // null.
        if (jsIsolate == null) return EvaluateFailure("engine not started")
        return when (val attempt = evaluateOnce(script)) {
            is Attempt.Ok -> EvaluateSuccess(attempt.result)
            is Attempt.Failed -> {
                logCritical("engine-android-evaluate-failed", attempt.message)
                closeIsolate()
                EvaluateFailure(attempt.message ?: "Exception")
            }
            is Attempt.Dead -> {
                logCritical("engine-android-terminated", attempt.message)
                closeIsolate()
                // The sandbox died again, so it is discarded too and the next call reconnects.
                discardSandboxIfSame(currentSandbox)
                EvaluateFailure(attempt.message ?: "SandboxDeadException")
            }
            Attempt.Gone -> EvaluateFailure("engine not started")
        }
    }

    // Each step runs inside runCatching so a failure in one step doesn't skip the later ones. The
    // shared sandbox is left open for the other engines.
    override fun close() {
        // Only the first call closes the engine
        if (!isClosed.compareAndSet(false, true)) return
        try {
            runCatching {
                super.close()
            }.onFailure {
                it.printStackTrace()
            }
            runCatching {
                // Cancelling the scope also cancels an in-flight bootstrap or evaluation, whose
                // awaiting callers then get CancellationException.
                singleThreadScope.cancel("engine closed")
            }.onFailure {
                it.printStackTrace()
            }
            runCatching {
                jsIsolate?.close()
            }.onFailure {
                it.printStackTrace()
            }
            jsIsolate = null
        } finally {
            runCatching {
                // In the finally block so the engine thread is stopped even if an earlier step
                // throws.
                singleThreadExecutor.shutdownNow()
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    override suspend fun evaluateJavaScript(script: String): EvaluateResult {
        try {
            if (isClosed.get()) return EvaluateFailure("engine closed")
            // Lazy start: the first evaluation bootstraps the engine, and so does the first one
            // after a failure has closed the isolate.
            if (jsIsolate == null) start()
            if (jsIsolate == null) return EvaluateFailure("engine not started")

            return when (val first = evaluateOnce(script)) {
                is Attempt.Ok -> EvaluateSuccess(first.result)
                is Attempt.Failed -> {
                    logCritical("engine-android-evaluate-failed", first.message)
                    closeIsolate()
                    EvaluateFailure(first.message ?: "Exception")
                }
                is Attempt.Dead, Attempt.Gone -> restartAndRetry(script)
            }
        } catch (exception: CancellationException) {
            //Just return failure
        }
        // Reached only when a CancellationException was caught, which happens after close cancels
        // the scope.
        return EvaluateFailure("engine closed")
    }

    override fun isStarted(): Boolean {
        return jsIsolate != null
    }

    /**
     * Must be called from singlethread executor
     */
    override suspend fun mainScriptFallback(
        ): Pair<String, JSBundleSource.Info> {
        //Check if stored bundle is acquired. If not - read from asset
        return getBundleFromCache() ?: getBundleFromAssets()
    }

    // Reads the bundle.js and info.json assets that ship with the app. A missing asset or
    // malformed JSON throws from here into bootstrap.
    private fun getBundleFromAssets(): Pair<String, JSBundleSource.Info> {
        val mainScriptBundle = context.assets.open("bundle.js").bufferedReader().use { it.readText() }
        val jsonString = context.assets.open("info.json").bufferedReader().use { it.readText() }
        val bundleInfo = defaultJson.decodeFromString<JSBundleSource.Info>(jsonString)
        return Pair(mainScriptBundle, bundleInfo)
    }

    override suspend fun start() {
        // Fast path: no lock is taken when the engine is already running or closed.
        if (isClosed.get() || jsIsolate != null) return
        // Only one bootstrap runs at a time: concurrent callers share the same Deferred, created
        // under startLock and replaced once it has completed.
        val started = synchronized(startLock) {
            // A completed Deferred, whether it succeeded or failed, is replaced, so calling start
            // after a failed bootstrap tries again.
            if (startDeferred == null || startDeferred?.isCompleted == true) {
                startDeferred = singleThreadScope.async {
                    bootstrap()
                }
            }
            startDeferred
        }!!
        // Cancellation from a closed engine and bootstrap failures are swallowed; callers then see
        // jsIsolate still null.
        try {
            started.await()
        } catch (exception: CancellationException) {

        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
