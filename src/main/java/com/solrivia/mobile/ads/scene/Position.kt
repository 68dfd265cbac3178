package com.solrivia.mobile.ads.scene

import kotlinx.serialization.Serializable

/** Where a template element sits in its ad view; a list combines a vertical and a horizontal edge. */
@Serializable
enum class Position {
    TOP,
    BOTTOM,
    LEFT,
    RIGHT,
    CENTER,
}
