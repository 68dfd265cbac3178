package com.solrivia.mobile.bannerads

// Forwards a click on a scene element to the ad service, if one is attached.
internal suspend fun BannerView.sceneElementClick(sceneIndex: Int, button: Int) {
    // With no service attached, the click is dropped rather than kept for later.
    val service = adService ?: return
    service.onSceneElementClick(sceneIndex, button)
}
