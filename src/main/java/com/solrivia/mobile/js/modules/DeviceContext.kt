/*
 * Serializable device context in which both parts are optional and default to null.
 */
package com.solrivia.mobile.js.modules

import kotlinx.serialization.Serializable

@Serializable
data class DeviceContext(
    val ext: DeviceContextExt? = null,
    val appExt: Map<String, String>? = null
)
