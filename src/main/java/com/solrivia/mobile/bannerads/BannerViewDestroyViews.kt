package com.solrivia.mobile.bannerads

import com.solrivia.mobile.ads.AdView

/**
 * Views are destroyed in list order, and an empty list does nothing.
 */
internal fun destroySceneViews(views: List<AdView>) {
    // Destroys every scene view, ignoring failures of individual views.
    views.forEach { runCatching { it.destroy() } }
}
