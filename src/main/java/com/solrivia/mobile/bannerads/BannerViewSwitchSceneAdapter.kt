package com.solrivia.mobile.bannerads

/**
 * The index goes through to switchScene unchanged, with no bounds check here.
 */
internal fun BannerView.invokeSwitchScene(index: Int) = switchScene(index)
