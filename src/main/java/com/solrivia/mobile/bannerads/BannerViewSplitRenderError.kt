package com.solrivia.mobile.bannerads

// Split-render failures are ignored.
internal suspend fun BannerView.ignoreSplitRenderError(throwable: Throwable) = Unit
