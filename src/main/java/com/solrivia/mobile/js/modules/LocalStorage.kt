/*
 * Gets and sets stored items from nullable JSON props, answering through onPayload.
 */
package com.solrivia.mobile.js.modules

import kotlinx.serialization.json.JsonElement

interface LocalStorage {
    fun getItem(props: JsonElement?, onPayload: suspend (String) -> Unit)

    fun setItem(props: JsonElement?, onPayload: suspend (String) -> Unit)
}
