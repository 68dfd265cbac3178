/*
 * Serializable holder of fidelity data in which every field is nullable and defaults to null.
 */
package com.solrivia.mobile.ads.scene

import kotlinx.serialization.Serializable

@Serializable
data class Fidelity(
    val fidelity: Int? = null,
    val nonce: String? = null,
    val timestamp: String? = null,
    val signature: String? = null,
)
