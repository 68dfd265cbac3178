/*
 * Sends the bad-creative and fallback-shown log events, each with its own fixed code, through
 * AdService.sendLog.
 */
package com.solrivia.mobile.ads

object CreativeLog {
    suspend fun AdService.badCreative(
        errorMessage: String?,
    ) {
        sendLog("bad-creative", 30003, errorMessage)
    }

    suspend fun AdService.fallbackShown() {
        sendLog("fallback-shown", 30004, null)
    }
}
