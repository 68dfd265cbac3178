/*
 * Holds an optional test-mode message with its enabled flag; toString prints both fields.
 */
package com.fyber.fairbid.mediation.adapter

data class TestModeInfo(val message: String?, val isTestModeEnabled: Boolean) {
    override fun toString() : String {
        return "TestModeInfo(message=$message, isTestModeEnabled=$isTestModeEnabled)"
    }
}
