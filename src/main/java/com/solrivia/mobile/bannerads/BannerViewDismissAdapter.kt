package com.solrivia.mobile.bannerads

/**
 * Has the same effect as invokeCreateAdViewDismiss, since both only call dismiss().
 */
internal fun BannerView.invokeDismiss() = dismiss()
