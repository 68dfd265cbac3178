package com.solrivia.mobile.bannerads

import com.solrivia.mobile.ads.AdService
import com.solrivia.mobile.ads.AdSize

/**
 * The caller must pass a Success, because any other result throws ClassCastException.
 */
internal suspend fun BannerView.showLoaded(
    adSize: AdSize,
    result: AdService.Result,
) = show(adSize, (result as AdService.Result.Success).loadResult)
