/*
 * Serializable app and SDK metadata whose fields fall back to their declared defaults when absent
 * from input, with sdkVersion taken from SDK_VERSION.
 */
package com.solrivia.mobile.js.modules

import com.solrivia.mobile.SDK_VERSION
import kotlinx.serialization.Serializable

@Serializable
data class AppData(
    val version: String? = null,
    val bundle: String? = null,
    val sdkVersion: String = SDK_VERSION,
    val key: String = "",
    val skadnetIDList: List<String> = emptyList(),
)
