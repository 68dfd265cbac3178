/*
 * Bridge calls that load, show, change the scene of and dismiss an ad dialog, answering through
 * onPayload; load and show also report through onEvent.
 */
package com.solrivia.mobile.js.modules

import kotlinx.serialization.json.JsonElement

interface AdDialogModule {
    fun load(props: JsonElement?, onPayload: suspend (String) -> Unit, onEvent: suspend (String) -> Unit)

    fun show(props: JsonElement?, onPayload: suspend (String) -> Unit, onEvent: suspend (String) -> Unit)

    fun switchScene(props: JsonElement?, onPayload: suspend (String) -> Unit)

    fun dismiss(onPayload: suspend (String) -> Unit)
}
