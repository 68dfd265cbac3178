package com.solrivia.mobile.ads

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.serialization.Serializable

/** Carries commands between the engine's script and the creative's web view. */
interface WebViewChannel {
    /** Commands the engine sends towards the web view. */
    val commands: SharedFlow<Command>

    /** Passes a command from the web view to the engine. */
    fun receiveCommand(command: Command)

    @Serializable
    data class Command(
        val action: String? = null,
        val payload: String? = null,
    )
}
