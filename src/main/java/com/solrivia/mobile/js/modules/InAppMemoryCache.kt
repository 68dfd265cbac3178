/*
 * Gets and sets items described by JSON props, answering through onPayload.
 */
package com.solrivia.mobile.js.modules

import kotlinx.serialization.json.JsonElement

interface InAppMemoryCache {
    fun getItem(props: JsonElement?, onPayload: suspend (String) -> Unit)

    fun setItem(props: JsonElement?, onPayload: suspend (String) -> Unit)
}
