/*
 * Runs HTTP requests described by JSON props on a background coroutine scope and hands each result
 * back as a JavaScript object-literal string. fetch decodes the props into FetchProps and builds a
 * Ktor request with optional timeouts, headers and a body. It runs the request on either a named
 * shared client or the module's own client, then passes onPayload a status-and-body object or an
 * error object. close cancels the scope, which stops in-flight requests, and then closes the
 * tracked client.
 */
package com.solrivia.mobile.js.modules

import com.solrivia.mobile.js.defaultJson
import com.solrivia.mobile.js.escapeForJs
import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.readRawBytes
import io.ktor.http.HttpMethod
import io.ktor.util.decodeBase64Bytes
import io.ktor.util.encodeBase64
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * SupervisorJob keeps a failure in one launched fetch from cancelling the other fetches that share
 * this scope.
 */
class Fetch(
    private val coroutineScope: CoroutineScope = CoroutineScope(
        Dispatchers.Default + CoroutineName("SolriviaFetch") + SupervisorJob(),
    ),
    internal val httpClient: HttpClient = createTrackedHttpClient {
        SharedHttpClients.applyConfig(this)
    },
) : ClosableModule {

    override fun close() {
        coroutineScope.cancel("Fetch closed")
        closeTrackedHttpClient(httpClient)
    }

    // Returns the launched Job so a caller can cancel one request. A null element decodes to no
    // props, which gives an empty URL and GET.
    fun fetch(element: JsonElement?, onPayload: suspend (String) -> Unit): Job =
        coroutineScope.launch {
            try {
                val props = element?.let { defaultJson.decodeFromJsonElement<FetchProps?>(it) }
                val url = props?.resource.orEmpty()
                val method = props?.props?.method ?: "GET"
                val headers = props?.props?.headers.orEmpty()
                val body = props?.props?.body
                // When no pool name is given, or SharedHttpClients.get returns null for it, the
                // module's own httpClient is used.
                val selectedClient = props?.props?.ktor?.pool
                    ?.let { SharedHttpClients.get(it) }
                    ?: httpClient
                // Only the exact key "Content-Encoding" is checked, and its value is compared
                // ignoring case, so "GZIP" also turns on compression. A missing header is null,
                // and comparing null gives false.
                val compressBody = headers["Content-Encoding"].equals("gzip", ignoreCase = true)
                val bodyBinary = props?.props?.binary == true
                val clientTimeouts = props?.props?.ktor

                val response = HttpStatement(
                    HttpRequestBuilder().apply {
                        url(url)
                        clientTimeouts?.let {
                            timeout {
                                connectTimeoutMillis = it.connectTimeoutMillis
                                requestTimeoutMillis = it.requestTimeoutMillis
                                socketTimeoutMillis = it.socketTimeoutMillis
                            }
                        }
                        this.method = HttpMethod.parse(method)
                        headers {
                            headers.forEach { (key, value) -> append(key, value) }
                        }
                        // The binary flag covers both directions: a Base64 body is decoded to
                        // bytes here, and the response is Base64-encoded below.
                        body?.let {
                            // Binary bodies travel as Base64 strings.
                            val payload = if (bodyBinary) it.decodeBase64Bytes() else it.encodeToByteArray()
                            setBody(if (compressBody) gzip(payload) else payload)
                        }
                    },
                    selectedClient,
                ).execute()

                val responseContent = if (bodyBinary) {
                    response.readRawBytes().encodeBase64()
                } else {
                    response.bodyAsText().escapeForJs()
                }
                // Strings are embedded in backtick template literals, so each one is escaped
                // first. A 404 response gives {status:404,statusText:`Not
                // Found`,url:`…`,body:`…`}.
                onPayload(
                    "{status:${response.status.value},statusText:`${response.status.description.escapeForJs()}`,url:`${url.escapeForJs()}`,body:`$responseContent`}",
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // The message falls back to the exception's class name, then to "error".
                onPayload("{ error: `${(e.message ?: e::class.simpleName ?: "error").escapeForJs()}` }")
            }
        }

    // props has no default, so JSON without a "props" field fails to decode and is reported
    // through the error payload.
    @Serializable
    data class FetchProps(
        val resource: String? = null,
        val props: Props,
    ) {
        @Serializable
        data class Props(
            val method: String = "GET",
            val headers: Map<String, String> = emptyMap(),
            val body: String? = null,
            val binary: Boolean = false,
            val ktor: Ktor? = null,
        )

        @Serializable
        data class Ktor(
            val connectTimeoutMillis: Long? = null,
            val requestTimeoutMillis: Long? = null,
            val socketTimeoutMillis: Long? = null,
            val pool: String? = null,
        )
    }
}
