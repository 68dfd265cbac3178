/*
 * Sends one event per call, wrapped in a one-element log_list, encoded with LoggerJson and posted
 * through the transport; any failure except cancellation is swallowed, so send returns normally.
 */
package com.solrivia.mobile.logger

import com.solrivia.mobile.BuildKonfig
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * POSTs each [LogEvent] as a JSON `log_list` to the SDK log endpoint.
 */
class FetchLogService(private val transport: LogTransport) : LogService {

    @Serializable
    private data class SdkLogRequest(@SerialName("log_list") val logList: List<LogEvent>)

    override suspend fun send(event: LogEvent) {
        post(event)
    }

    private suspend fun post(event: LogEvent) {
        try {
            transport.post(
                url = BuildKonfig.LOG_URL,
                headers = mapOf("Content-Type" to "application/json"),
                body = LoggerJson.encodeToString(SdkLogRequest(listOf(event))),
            )
        } catch (ce: CancellationException) {
            // Rethrown first so coroutine cancellation still propagates instead of being absorbed
            // by the Throwable catch.
            throw ce
        } catch (_: Throwable) {
            // Send failures are ignored.
        }
    }
}
