/*
 * Carries script bridge calls to host callbacks on the main thread. dismiss fires onDismiss, and
 * switchScene decodes an optional scene index and fires onSwitch. Each call replies through
 * onPayload with an empty JSON object, and any callback left null is skipped.
 */
package com.solrivia.mobile.js.modules

import com.solrivia.mobile.js.defaultJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

class AdViewController {

    var onDismiss: (() -> Unit)? = null

    var onSwitch: ((Int) -> Unit)? = null

    /**
     * Main.immediate runs the block at once if the caller is already on the main thread.
     */
    suspend fun dismiss(onPayload: suspend (String) -> Unit) = withContext(Dispatchers.Main.immediate) {
        onDismiss?.invoke()
        onPayload.invoke("{}")
    }

    suspend fun switchScene(options: JsonElement?, onPayload: suspend (String) -> Unit) = withContext(Dispatchers.Main.immediate) {
        bridgeGuard(onPayload) {
            val data = options?.let {
                defaultJson.decodeFromJsonElement<SwitchProps?>(it)
            }
            // If options is null, decodes to null or has no scene, onSwitch is skipped but the
            // reply still goes out.
            data?.scene?.let { scene ->
                onSwitch?.invoke(scene)
            }
            onPayload.invoke("{}")
        }
    }

    @Serializable
    data class SwitchProps(val scene: Int? = null)
}
