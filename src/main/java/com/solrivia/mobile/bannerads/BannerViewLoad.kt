package com.solrivia.mobile.bannerads

import com.solrivia.mobile.LoadParams
import com.solrivia.mobile.ads.AdSize

// Loads an ad and passes the load outcome to the callback.
internal suspend fun BannerView.loadAndReport(
    callback: (Any?) -> Unit,
    adSize: AdSize,
    loadParams: LoadParams?,
) {
    // The callback gets whatever load returns, including null, without inspection.
    callback.invoke(load(adSize, loadParams))
}
