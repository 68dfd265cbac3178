/*
 * Provides a companion process(url) that accepts a possibly null URL and does nothing.
 */
package com.solrivia.mobile

class SilentURLProcessor {
    companion object {
        fun process(url: String?) {
            // No-op.
        }
    }
}
