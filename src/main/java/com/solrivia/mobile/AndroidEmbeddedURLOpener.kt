/*
 * Tries to open a URL in a Custom Tab, returning false for a null or blank URL or when the launch
 * throws, so callers can fall back.
 */
package com.solrivia.mobile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

object AndroidEmbeddedURLOpener {

  private fun openInCustomTabs(context: Context, url: String) {
    val customTabsIntent = CustomTabsIntent.Builder().setShowTitle(true).setInstantAppsEnabled(true).build()
    // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
    if (context !is Activity) customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    customTabsIntent.launchUrl(context, Uri.parse(url))
  }

  fun openUrl(context: Context, url: String?): Boolean {
    if (url.isNullOrBlank()) return false
    return runCatching {
      openInCustomTabs(context, url)
    }.isSuccess
  }
}
