package com.solrivia.mobile.bannerads

internal suspend fun BannerView.showSplitDescriptor(
    sb: BannerSplitBidController,
    requestId: String,
    descriptor: BannerSplitBidController.ShowDescriptor,
) {
    // Display tracking for this request is routed before the ad is shown.
    sb.routeDisplayTracking(requestId)
    show(descriptor.adSize, descriptor.result.loadResult)
}
