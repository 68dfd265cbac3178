/*
 * Turns a scene Color into an Android ARGB int, or null if red, green or blue is missing.
 */
package com.solrivia.mobile.js.ktx

import com.solrivia.mobile.ads.scene.Color

internal fun Color.toColor(): Int? {
    val r = this.r ?: return null
    val g = this.g ?: return null
    val b = this.b ?: return null
    val alpha = this.a ?: 1.0

    // RGB values are divided by 255 into the 0–1 range, while alpha is passed unscaled and so must
    // already be 0–1.
    return android.graphics.Color.argb(alpha.toFloat(), r.toFloat() / 255f, g.toFloat() / 255f, b.toFloat() / 255f)
}
