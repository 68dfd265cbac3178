package com.solrivia.mobile.interstitialads

import java.util.concurrent.CancellationException

/**
 * Runs a single publisher callback. A throwable from it is reported through [log] under the
 * `"publisher-callback-threw"` key and then re-thrown to the host; cancellation passes through.
 *
 * @param label Identifier of the publisher callback, included in the report.
 * @param log Receives the report key and message.
 * @param block The publisher callback body to run.
 */
internal inline fun notifyPublisher(label: String, log: (String, String) -> Unit, block: () -> Unit) {
    try {
        block()
    } catch (expected: CancellationException) {
        throw expected
    } catch (hostThrowable: Throwable) {
        // The message may be null, in which case the report contains "null".
        log("publisher-callback-threw", "$label: ${hostThrowable.message}")
        rethrowToHost(hostThrowable)
    }
}
