/*
 * Opens a URL for script code by passing it to an external-link helper on the stored context.
 */
package com.solrivia.mobile.js

import android.content.Context

import com.solrivia.mobile.js.modules.ApplicationBase
import com.solrivia.mobile.ktx.openExternalLink

class AndroidApplication(private val context: Context) : ApplicationBase() {
    override fun openUrl(url: String) = context.openExternalLink(url)
}
