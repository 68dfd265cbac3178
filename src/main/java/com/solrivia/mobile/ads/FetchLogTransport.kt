/*
 * Posts log bodies through Fetch as POST requests with a gzip Content-Encoding header and a fixed
 * short timeout.
 */
package com.solrivia.mobile.ads

import com.solrivia.mobile.js.defaultJson
import com.solrivia.mobile.js.modules.Fetch
import com.solrivia.mobile.logger.LogTransport
import kotlinx.serialization.json.encodeToJsonElement

/**
 * [LogTransport] that posts the body as a gzip-encoded POST via [Fetch].
 */
class FetchLogTransport(
    private val fetch: Fetch,
) : LogTransport {
    override suspend fun post(
        url: String,
        headers: Map<String, String>,
        body: String,
    ) {
        // Map plus puts the gzip header last, so it replaces any Content-Encoding the caller
        // passed; the trailing lambda is empty, so nothing here reads the response.
        fetch.fetch(
            defaultJson.encodeToJsonElement(
                Fetch.FetchProps(
                    resource = url,
                    props = Fetch.FetchProps.Props(
                        method = "POST",
                        headers = headers + ("Content-Encoding" to "gzip"),
                        body = body,
                        ktor = Fetch.FetchProps.Ktor(LOG_TIMEOUT_MS, LOG_TIMEOUT_MS, LOG_TIMEOUT_MS, "log"),
                    ),
                ),
            ),
        ) {}
    }

    private companion object {
        /**
         * Passed as all three Ktor timeout arguments, 3,000 ms each.
         */
        const val LOG_TIMEOUT_MS = 3_000L
    }
}
