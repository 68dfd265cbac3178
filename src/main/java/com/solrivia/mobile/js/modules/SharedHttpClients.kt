package com.solrivia.mobile.js.modules

import com.solrivia.mobile.IS_DEBUG
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.compression.ContentEncoding
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Registry of shared HTTP client instances.
 *
 * Pools are keyed by usage [kotlin.String] so each call site gets its own client
 * while sharing the same configuration within a pool. The factory is configurable
 * ([setFactoryForTest]) so tests can swap in another client without bypassing the
 * pool registry.
 *
 * Typical usage:
 *
 *     val client = SharedHttpClients.get(SharedHttpClients.POOL_LOG)
 *
 * Pools are created lazily on the first [get] call and live until [resetForTest]
 * is invoked.  Callers MUST NOT close the returned client — clients are shared
 * across all calls under the same pool key.
 */
object SharedHttpClients {
    /**
     * Pool key for logging calls.
     */
    const val POOL_LOG = "log"

    /**
     * Pool key for OpenRTB calls and the associated warm-up flow.
     */
    const val POOL_ORTB = "ortb"

    /**
     * Default upper bound on request time.
     */
    const val DEFAULT_TIMEOUT_MS: Long = 60_000L

    /**
     * Warm-up URL of the OpenRTB host (settable, e.g. by tests).
     */
    var ORTB_WARMUP_URL = "https://ortb.adserver.example/"

    /**
     * Only get() takes this lock. It guards the clients map so each pool key gets exactly one
     * client.
     */
    private val mutex = Mutex()
    private val clients = mutableMapOf<String, HttpClient>()

    // Default factory builds a production-shaped client.
    // Tests replace it via setFactoryForTest().
    private var factory: () -> HttpClient = ::defaultClient

    /**
     * defaultTimeoutMillis is read when a client is built, so a timeout change affects only pools
     * created afterwards.
     */
    private fun defaultClient(): HttpClient = HttpClient {
        applyConfig(this)
    }

    /**
     * Canonical config for all pooled HTTP clients.
     *
     * Currently configures:
     *   - the [ContentEncoding] plugin (gzip responses)
     *   - Debug-only [Logging] with the default logger at [LogLevel.ALL]
     *   - [HttpTimeout] -> request, connect and socket timeouts from the current default
     */
    fun applyConfig(config: HttpClientConfig<*>) {
        config.install(ContentEncoding) {
            gzip()
        }
        if (IS_DEBUG) {
            config.install(Logging) {
                logger = Logger.DEFAULT
                level = LogLevel.ALL
            }
        }
        // All three timeouts share one value. With the default, request, connect and socket each
        // get 60_000 ms.
        config.install(HttpTimeout) {
            requestTimeoutMillis = defaultTimeoutMillis
            connectTimeoutMillis = defaultTimeoutMillis
            socketTimeoutMillis = defaultTimeoutMillis
        }
    }

    /**
     * Returns the shared client for [poolKey]. If a client was already built for
     * this key, the same instance is returned. The mutex guarantees no two callers
     * race on first access.
     */
    suspend fun get(poolKey: String): HttpClient = mutex.withLock {
        // The factory runs only for a key with no client yet. It runs under the lock, so a slow
        // factory also delays get() for other keys.
        clients.getOrPut(poolKey) { factory() }
    }

    /**
     * Closes every pooled client and restores the default factory and timeout.
     * Intended for use in tests; not part of the production surface.
     */
    internal fun resetForTest() {
        // Clients are closed before the map is cleared so none stay open. The next get() builds
        // fresh ones with the default factory.
        clients.values.forEach { it.close() }
        clients.clear()
        factory = ::defaultClient
        defaultTimeoutMillis = DEFAULT_TIMEOUT_MS
    }

    /**
     * TEST-ONLY hook. Swaps in a custom factory for the duration of a test.
     * Pair with [resetForTest].
     */
    internal fun setFactoryForTest(f: () -> HttpClient) {
        factory = f
    }

    private var defaultTimeoutMillis: Long = DEFAULT_TIMEOUT_MS
    /**
     * TEST-ONLY hook. Overrides the timeout used by the default factory.
     */
    internal fun setDefaultTimeoutForTest(millis: Long) {
        defaultTimeoutMillis = millis
    }

    private val warmUpScope = CoroutineScope(Dispatchers.IO + CoroutineName("SharedHttpClientsWarmUp") + SupervisorJob())

    /**
     * Sends an early request to [url] using the shared pooled client.
     * If the warm-up fails, it silently moves on.
     */
    fun warmUp(poolKey: String, url: String) {
        // This returns at once without waiting for the request.
        warmUpScope.launch {
            // Any failure, including from get(), is discarded.
            runCatching {
                // Going through get() builds the pool's client now, so later callers reuse this
                // same instance.
                val client = get(poolKey)
                HttpStatement(HttpRequestBuilder().apply {
                    url(url)
                    method = HttpMethod.Head
                }, client).execute()
            }
        }
    }
}
