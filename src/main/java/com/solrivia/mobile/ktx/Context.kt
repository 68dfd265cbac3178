/*
 * Opens a URL in whichever app handles a view intent, started from the application context; any
 * failure, such as no handler, is logged as a warning instead of thrown.
 */
package com.solrivia.mobile.ktx

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

fun Context.openExternalLink(url: String) {
    val applicationContext = applicationContext
    try {
        applicationContext.startActivity(Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
            // A new-task flag is required because the application context is not an activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    } catch (e: Throwable) {
        Log.w("Context.openExternalLink", "Unable to open click url $url. Error: ${e.message}")
    }
}
