/*
 * Holds a process-wide string map that callers read and write with JSON props, replying through
 * onPayload with a JS object literal. getItem and setItem each decode Props, then do their work
 * inside bridgeLaunch on one shared Default-dispatcher scope. A Mutex serializes map access across
 * those coroutines.
 */
package com.solrivia.mobile.js.modules

import com.solrivia.mobile.js.defaultJson
import com.solrivia.mobile.js.escapeForJs
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

public object InAppMemoryCacheCommon: InAppMemoryCache {
    @Serializable
    data class Props(
        val key: String? = null,
        val value: String? = null,
    )

    /**
     * SupervisorJob keeps one failed request from cancelling the shared scope.
     */
    private val coroutineScope = CoroutineScope(
        Dispatchers.Default +
                CoroutineName("SolriviaInAppMemoryCache") +
                SupervisorJob(),
    )

    internal val cache: MutableMap<String, String> = mutableMapOf()

    /**
     * Guards every read and write of [cache] across dispatcher threads.
     */
    private val cacheMutex = Mutex()

    /**
     * Null props, a null key and a missing entry all answer { value: null }.
     */
    override fun getItem(
        props: JsonElement?,
        onPayload: suspend (String) -> Unit,
    ) {
        coroutineScope.bridgeLaunch(onPayload = onPayload) {
            val props: Props? = props?.let { defaultJson.decodeFromJsonElement<Props?>(it) }

            if (props?.key == null) {
                onPayload("{ value: null }")
                return@bridgeLaunch
            }

            // Only the lookup holds the lock, so the reply runs after the lock is released.
            val value = cacheMutex.withLock { cache[props.key] }

            if (value != null) {
                // The value is escaped and wrapped in backticks as a template literal, so stored
                // abc answers { value: `abc` }.
                onPayload("{ value: `${escapeForJs(value)}` }")
            } else {
                onPayload("{ value: null }")
            }
        }
    }

    /**
     * Null props or a null key leave the map untouched.
     */
    override fun setItem(
        props: JsonElement?,
        onPayload: suspend (String) -> Unit,
    ) {
        coroutineScope.bridgeLaunch(onPayload = onPayload) {
            val props: Props? = props?.let { defaultJson.decodeFromJsonElement<Props?>(it) }

            // A null value clears the entry; the caller is answered either way
            if (props?.key != null) {
                cacheMutex.withLock<Unit> {
                if (props.value != null) {
                    cache[props.key] = props.value
                } else {
                    cache.remove(props.key)
                }
                }
            }

            onPayload("{}")
        }
    }
}
