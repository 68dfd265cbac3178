/*
 * Serializable width and height pair for banners, with preset standard sizes.
 */
package com.solrivia.mobile.ads

import kotlinx.serialization.Serializable

/**
 * Banner ad size definitions
 */
@Serializable
data class AdSize(
    val width: Int,
    val height: Int
) {
    /**
     * Presets are shared instances; data-class equality makes a deserialized AdSize(320, 50) equal
     * BANNER_320x50.
     */
    companion object {
        val BANNER_320x50 = AdSize(320, 50)
        val BANNER_300x250 = AdSize(300, 250)
        val BANNER_468x60 = AdSize(468, 60)
        val BANNER_320x100 = AdSize(320, 100)
        val BANNER_728x90 = AdSize(728, 90)
        val BANNER_160x600 = AdSize(160, 600)
    }
}
