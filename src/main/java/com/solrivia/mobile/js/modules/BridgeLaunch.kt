/*
 * Turns failures of bridge work into JS error payloads: bridgeGuard runs a block inline in the
 * current coroutine, and bridgeLaunch runs it in a new coroutine of the given scope.
 */
package com.solrivia.mobile.js.modules

import com.solrivia.mobile.js.escapeForJs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

// Runs the block and reports any failure other than cancellation back to JS as an error payload.
internal suspend fun bridgeGuard(onPayload: suspend (String) -> Unit, block: suspend () -> Unit) {
    try {
        block()
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        val message = throwable.message
            ?: throwable::class.simpleName
            ?: "unknown"
        onPayload("{ error: `${escapeForJs(message)}` }")
    }
}

fun CoroutineScope.bridgeLaunch(
    onPayload: suspend (String) -> Unit,
    block: suspend () -> Unit,
): Job = launch {
    bridgeGuard(onPayload, block)
}
