package com.solrivia.mobile.js.modules

import r5.HttpClient
import r5.HttpClientConfig
import r5.TrackedHttpClientFactory

/**
 * Android implementation; the configuration block is passed straight through.
 */
internal actual fun createTrackedHttpClient(
    configure: HttpClientConfig<*>.() -> Unit
): HttpClient = TrackedHttpClientFactory.create(configure)

internal actual fun closeTrackedHttpClient(client: HttpClient) {
    client.close()
}
