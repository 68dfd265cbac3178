/*
 * Waits on a background coroutine, then sends "{}" through onPayload to signal that the JavaScript
 * timer has fired. setTimeout returns the Job, so the caller can cancel one timer. close cancels
 * the whole scope, which cancels every timer still pending.
 */
package com.solrivia.mobile.js.modules

import com.solrivia.mobile.js.defaultJson
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class SetTimeout : ClosableModule {

    private val coroutineScope =
        CoroutineScope(Dispatchers.Default + CoroutineName("SolriviaSetTimeout") + SupervisorJob())


    fun setTimeout(props: JsonElement?, onPayload: suspend (String) -> Unit): Job = coroutineScope.bridgeLaunch(onPayload) {
        props?.let {
            defaultJson.decodeFromJsonElement<SetTimeoutProps?>(it)
        }?.run {
            // A missing or null milliseconds value sends the reply at once. delay(0) or a negative
            // value also returns immediately.
            milliseconds?.let {
                delay(it)
            }
        }

        onPayload("{}")
    }

    override fun close() {
        coroutineScope.cancel("SetTimeout closed")
    }

    @Serializable
    data class SetTimeoutProps(
        val milliseconds: Long? = null,
    )
}
