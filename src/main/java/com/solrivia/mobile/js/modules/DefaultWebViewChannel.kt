/*
 * Bridges commands between native code and a web page: native commands go into the page as a
 * webViewChannel.receiveCommand script, and page commands arrive through sendCommand and are
 * re-emitted on commands. subscribe installs the script evaluator, and close removes it and
 * cancels the scope.
 */
package com.solrivia.mobile.js.modules

import com.solrivia.mobile.ads.WebViewChannel
import com.solrivia.mobile.js.defaultJson
import com.solrivia.mobile.js.escapeForJs
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class DefaultWebViewChannel : WebViewChannel, ClosableModule {
    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and uncaught errors are
     * only printed.
     */
    private val coroutineScope = CoroutineScope(
        SupervisorJob() +
                Dispatchers.Default +
                CoroutineName("SolriviaWebViewChannel") +
                CoroutineExceptionHandler { _, e -> e.printStackTrace() }
    )

    private var evaluateJavaScript: (suspend (script: String) -> Unit)? = null

    override fun close() {
        evaluateJavaScript = null
        coroutineScope.cancel("WebViewChannel closed")
    }

    /**
     * With no replay, commands emitted while nobody collects are dropped, and 64 extra slots let
     * emit avoid suspending for slow collectors.
     */
    private val _commands = MutableSharedFlow<WebViewChannel.Command>(extraBufferCapacity = 64)
    override val commands: SharedFlow<WebViewChannel.Command> = _commands.asSharedFlow()

    override fun receiveCommand(command: WebViewChannel.Command) {
        coroutineScope.launch {
            // Does nothing until subscribe has stored an evaluator; a null action or payload is
            // interpolated as the text null inside the backticks.
            evaluateJavaScript?.invoke(
                "webViewChannel.receiveCommand(" +
                        "`${command.action?.let { escapeForJs(it) }}`, " +
                        "`${command.payload?.let { escapeForJs(it) }}`" +
                        ");"
            )
        }
    }

    fun sendCommand(commandPayload: JsonElement?, onPayload: suspend (String) -> Unit) =
        coroutineScope.bridgeLaunch(onPayload) {
            // A null payload, or JSON that decodes to null, skips the emit, and the {} reply is
            // sent only after decoding succeeds.
            val command = commandPayload?.let { defaultJson.decodeFromJsonElement<WebViewChannel.Command?>(it) }
            if (command != null) {
                _commands.emit(command)
            }

            onPayload("{}")
        }

    fun subscribe(
        onPayload: suspend (String) -> Unit,
        evaluateJavaScript: suspend (String) -> Unit
    ) = coroutineScope.launch {
        // Assigned inside the launched coroutine, so commands received before it runs are not
        // evaluated.
        this@DefaultWebViewChannel.evaluateJavaScript = evaluateJavaScript

        onPayload("{}")
    }
}
