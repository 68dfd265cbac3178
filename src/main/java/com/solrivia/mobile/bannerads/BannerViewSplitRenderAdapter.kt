package com.solrivia.mobile.bannerads

/**
 * Forwards both arguments unchanged to startSplitRender; it adds no checks or state of its own.
 */
internal fun BannerView.invokeStartSplitRender(
    requestId: String,
    descriptor: BannerSplitBidController.ShowDescriptor,
) = startSplitRender(requestId, descriptor)
