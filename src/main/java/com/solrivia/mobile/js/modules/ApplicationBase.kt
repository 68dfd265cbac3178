/*
 * Decodes an open-URL request from JS on the main thread, passes any URL to the subclass's
 * openUrl, then replies with an empty object.
 */
package com.solrivia.mobile.js.modules

import com.solrivia.mobile.js.defaultJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

abstract class ApplicationBase : Application {
    override suspend fun openUrl(props: JsonElement?, onPayload: suspend (String) -> Unit) = withContext(Dispatchers.Main.immediate) {
        bridgeGuard(onPayload) {
            val parsed = props?.let { defaultJson.decodeFromJsonElement<OpenUrlProps?>(it) }
            // Null props, a null JSON value or a missing url skips opening, but {} is still sent;
            // a decode failure becomes an error payload instead.
            parsed?.url?.let(::openUrl)
            onPayload("{}")
        }
    }

    abstract fun openUrl(url: String)

    @Serializable
    data class OpenUrlProps(
        val url: String? = null,
    )
}
