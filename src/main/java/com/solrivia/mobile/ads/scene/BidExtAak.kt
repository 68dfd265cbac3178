/*
 * Serializable holder for an optional jws string; an absent field decodes to null.
 */
package com.solrivia.mobile.ads.scene

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.solrivia.mobile.ads.scene.BidExtAak")
data class BidExtAak(
    val jws: String? = null,
)
