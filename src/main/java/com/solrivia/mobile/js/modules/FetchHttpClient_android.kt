/*
 * Creates Ktor HttpClient instances via TrackedHttpClientFactory with the caller's configuration,
 * and closes them when asked.
 */
package com.solrivia.mobile.js.modules

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import r5.TrackedHttpClientFactory

internal fun createTrackedHttpClient(
    configure: HttpClientConfig<*>.() -> Unit
): HttpClient = TrackedHttpClientFactory.create(configure)

internal fun closeTrackedHttpClient(client: HttpClient) {
    client.close()
}
