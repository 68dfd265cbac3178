/*
 * Maps click-browser modes to integer codes; ClickBrowserSerializer handles their serialization.
 */
package com.solrivia.mobile.ads.scene

import kotlinx.serialization.Serializable

@Serializable(ClickBrowserSerializer::class)
enum class BidExtClickBrowser(val value: Int) {
    DEFAULT(0),
    NATIVE(1),
    EMBEDDED(2);

    companion object {
        /**
         * Null or unmatched codes, such as 5, yield null.
         */
        fun fromValue(value: Int?): BidExtClickBrowser? = BidExtClickBrowser.entries.find { it.value == value }
    }
}
