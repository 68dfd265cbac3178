package com.solrivia.mobile.bannerads

/**
 * Has the same effect as invokeDismiss.
 */
internal fun BannerView.invokeCreateAdViewDismiss() = dismiss()
