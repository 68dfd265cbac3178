package r5

import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp

/** Builds the SDK's HTTP clients on ktor's OkHttp engine. */
object TrackedHttpClientFactory {
    fun create(configure: HttpClientConfig<*>.() -> Unit): HttpClient = HttpClient(OkHttp) { configure() }
}
