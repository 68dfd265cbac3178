package com.solrivia.mobile.bannerads

/**
 * Has the same effect as invokeSwitchScene.
 */
internal fun BannerView.invokeCreateAdViewSwitchScene(index: Int) = switchScene(index)
