/*
 * Opens a URL from JSON props; the result comes through onPayload.
 */
package com.solrivia.mobile.js.modules

import kotlinx.serialization.json.JsonElement

interface Application {
    suspend fun openUrl(props: JsonElement?, onPayload: suspend (String) -> Unit)
}
