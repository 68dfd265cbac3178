package com.solrivia.mobile.bannerads

import com.solrivia.mobile.ads.scene.WebViewScene
import com.solrivia.mobile.interstitialads.rethrowToHost
import java.util.concurrent.CancellationException

// Handles a click inside a web view scene: opens the URL, notifies the
// publisher and reports the click to the ad service.
internal suspend fun BannerView.sceneClick(
    url: String,
    scene: WebViewScene,
    sceneIndex: Int,
) {
    clickManager.processClick(url, scene.clickBrowser)
    // Failures in the publisher callback are logged and rethrown to the host.
    try {
        onClicked?.invoke()
    } catch (t: Throwable) {
        // Cancellation passes through untouched, so the coroutine stops instead of being reported
        // as a publisher failure.
        if (t is CancellationException) throw t
        flowLog("publisher-callback-threw", "onClicked: ${t.message}")
        rethrowToHost(t)
    }
    adService?.onSceneClick(sceneIndex, url)
    // The scene-specific report is sent first, then the generic ad click.
    adService?.onAdClick()
}
