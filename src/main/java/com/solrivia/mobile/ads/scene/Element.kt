/*
 * Serializable sealed base for scene elements: each subclass supplies its type, while the layout
 * and visibility fields shared by all elements live here.
 */
package com.solrivia.mobile.ads.scene

import kotlinx.serialization.Serializable

@Serializable
sealed class Element {
    abstract val type: ElementType?

    var size: Size? = null
        /**
         * Private setters keep these fields read-only outside the class, and any field that is
         * never set stays null.
         */
        private set

    var position: List<Position>? = null
        private set

    var marginTop: Double? = null
        private set

    var marginRight: Double? = null
        private set

    var marginBottom: Double? = null
        private set

    var marginLeft: Double? = null
        private set

    var visible: Boolean? = null
        private set

    var visibleDelayMs: Long? = null
        private set
}
