/*
 * Serializable scene element with a required url, whose type defaults to the ad-choices overlay
 * kind.
 */
package com.solrivia.mobile.ads.scene

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("AdChoicesOverlay")
data class AdChoicesOverlayProps(
    override val type: ElementType? = ElementType.AD_CHOICES_OVERLAY,
    val url: String
) : Element()
