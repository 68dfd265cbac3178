/*
 * Bridges a JavaScript-facing ad dialog module to a native AdDialog, running every request in one
 * main-thread coroutine scope. Each request method decodes optional JSON props, calls the
 * AdDialog, and answers the caller once through onPayload with either "{}" or a JavaScript object
 * literal carrying an error string. Load and show also register callbacks that push later dialog
 * events into the page via evaluateJavaScript, each on its own coroutine in the same scope.
 * Calling close cancels that scope, so any request or event started afterwards does not run.
 */
package com.solrivia.mobile.js.modules

import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import com.solrivia.mobile.interstitialads.AdDialog
import com.solrivia.mobile.js.defaultJson
import com.solrivia.mobile.js.escapeForJs
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class DefaultAdDialog(
    val adDialog: AdDialog,
): AdDialogModule, ClosableModule {
    /**
     * The SupervisorJob keeps one failed coroutine from cancelling its siblings or the scope, and
     * the handler only prints exceptions that nothing else catches.
     */
    val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob(null) + CoroutineExceptionHandler { _, exception ->
        exception.printStackTrace()
    })

    override fun close() {
        coroutineScope.cancel("AdDialog closed")
    }

    override fun dismiss(onPayload: suspend (String) -> Unit) {
        coroutineScope.bridgeLaunch(onPayload) {
            adDialog.dismiss()
            onPayload("{}")
        }
    }

    override fun load(props: JsonElement?, onPayload: suspend (String) -> Unit,
                      evaluateJavaScript: suspend (String) -> Unit) {
        coroutineScope.bridgeLaunch(onPayload) {
            // A decode failure here is caught and treated like missing props, so both cases
            // produce the same error payload.
            val props = try {
                props?.let { defaultJson.decodeFromJsonElement<AdDialog.LoadProps?>(it) }
            } catch (error: Throwable) {
                error.printStackTrace()
                null
            }
            if (props == null) {
                onPayload("{ error: 'AdDialog.load: props is empty or invalid' }")
                return@bridgeLaunch
            }
            val events = AdDialog.Events(
                { scene, button ->
                    coroutineScope.launch {
                        // Scene and button are interpolated bare, so they reach JavaScript as
                        // literal expressions rather than strings.
                        evaluateJavaScript("adDialog.fireClick(${scene}, ${button})")
                    }
                },
                { scene, url ->
                    coroutineScope.launch {
                        // Need wrap it into a JavaScript string value.
                        val urlToJs = url?.let { "`${escapeForJs(it)}`" } ?: "null"
                        evaluateJavaScript("adDialog.fireWebViewClick(${scene}, ${urlToJs})")
                    }
                },
                { scene, error ->
                    coroutineScope.launch {
                        val errorToJs = error?.let { "`${escapeForJs(it)}`" } ?: "null"
                        evaluateJavaScript("adDialog.fireWebViewError(${scene}, ${errorToJs})")
                    }
                }
            )
            when (val result = adDialog.load(props, events)) {
                AdDialog.LoadSuccess -> {
                    onPayload("{}")
                }
                is AdDialog.LoadFailure -> {
                    // A failure message such as timeout is sent back as { error: 'timeout' }.
                    onPayload("{ error: '${result.error}' }")
                }
            }
        }
    }

    override fun show(props: JsonElement?, onPayload: suspend (String) -> Unit,
                      evaluateJavaScript: suspend (String) -> Unit) {
        coroutineScope.bridgeLaunch(onPayload) {
            // Absent props fall back to default ShowProps; unlike load, a decode error here is not
            // caught inside this block.
            val props = props?.let { defaultJson.decodeFromJsonElement<AdDialog.ShowProps?>(it) }
                ?: AdDialog.ShowProps()
            adDialog.show(props, AdDialog.ShowEvents(
                {
                    coroutineScope.launch {
                        evaluateJavaScript("adDialog.fireDialogClose()")
                    }
                },
                {
                    coroutineScope.launch {
                        // The show request is answered only when this callback fires, not when
                        // adDialog.show returns.
                        onPayload("{}")
                    }
                },
                { error ->
                    coroutineScope.launch {
                        onPayload("{ error: '$error' }")
                    }
                }
            ))
        }
    }

    override fun switchScene(props: JsonElement?, onPayload: suspend (String) -> Unit) {
        coroutineScope.bridgeLaunch(onPayload) {
            val props = props?.let { defaultJson.decodeFromJsonElement<AdViewController.SwitchProps?>(it) }
            // Missing props or a missing scene skip the switch but still reply with "{}".
            if (props != null) {
                props.scene?.let {
                    adDialog.switchScene(it.toInt())
                }
            }
            onPayload("{}")
        }
    }
}
