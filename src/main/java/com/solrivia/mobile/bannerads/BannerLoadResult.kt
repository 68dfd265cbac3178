package com.solrivia.mobile.bannerads

/** Outcome of a banner load: [BannerLoadSuccess] or [BannerLoadFailure]. */
sealed class BannerLoadResult
