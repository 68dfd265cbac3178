/*
 * Forwards JavaScript local-storage requests to the subclass's suspend getItem and setItem,
 * running each on a background coroutine scope owned by this object. Incoming props JSON is
 * decoded into Props, whose key selects the entry, and the reply goes back through onPayload as a
 * JavaScript object-literal string. close cancels the shared scope, which also cancels any request
 * still running.
 */
package com.solrivia.mobile.js.modules

import com.solrivia.mobile.js.defaultJson
import com.solrivia.mobile.js.escapeForJs
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

abstract class LocalStorageBase : LocalStorage, ClosableModule {
    /**
     * SupervisorJob keeps one failing request from cancelling the other requests that share this
     * scope.
     */
    private val coroutineScope =
        CoroutineScope(Dispatchers.Default + CoroutineName("SolriviaLocalStorage") + SupervisorJob())

    abstract suspend fun getItem(key: String): String?
    abstract suspend fun setItem(key: String, value: String?)

    override fun close() {
        coroutineScope.cancel("LocalStorage closed")
    }

    override fun getItem(props: JsonElement?, onPayload: suspend (String) -> Unit) {
        coroutineScope.bridgeLaunch(onPayload) {
            val key: String? = props?.let {
                defaultJson.decodeFromJsonElement<Props?>(it)?.key
            }

            if (key != null) {
                getItem(key)?.let {
                    // The stored value is placed inside a backtick template literal, so it is
                    // passed through escapeForJs first.
                    onPayload("{ value: `${escapeForJs(it)}` }")
                    return@bridgeLaunch
                }
            }
            // Reached when props is null, the key is null, or nothing is stored under the key;
            // every one of these replies { value: null }.
            onPayload("{ value: null }")
        }
    }

    override fun setItem(props: JsonElement?, onPayload: suspend (String) -> Unit) {
        coroutineScope.bridgeLaunch(onPayload) {
            props?.let {
                defaultJson.decodeFromJsonElement<Props?>(it)
            }?.run {
                // A null key skips the write, but a null value is still passed on. Absent fields
                // take the "" defaults, so {"key":"a"} calls setItem("a", "").
                key?.let { setItem(key, value) }
            }
            // The empty-object reply is sent whether or not a write happened.
            onPayload("{}")
        }
    }

    @Serializable
    data class Props(
        val key: String? = "",
        val value: String? = "",
    )
}
