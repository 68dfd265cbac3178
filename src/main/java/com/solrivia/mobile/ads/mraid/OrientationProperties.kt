/*
 * Serializable orientation settings: forceOrientation must be present, while
 * allowOrientationChange defaults to true when missing.
 */
package com.solrivia.mobile.ads.mraid

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrientationProperties(
    val allowOrientationChange: Boolean? = true,
    val forceOrientation: Orientation
) {
    /**
     * Each value is encoded and decoded under its lowercase SerialName.
     */
    enum class Orientation {
        @SerialName("portrait")
        PORTRAIT,
        @SerialName("landscape")
        LANDSCAPE,
        @SerialName("none")
        NONE
    }
}
