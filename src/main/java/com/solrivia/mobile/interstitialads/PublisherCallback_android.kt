/*
 * Rethrows an error asynchronously on the main looper, outside the caller's stack.
 */
package com.solrivia.mobile.interstitialads

import android.os.Handler
import android.os.Looper

private val mainHandler = Handler(Looper.getMainLooper())

internal fun rethrowToHost(e: Throwable) {
    mainHandler.post { throw e }
}
