package com.solrivia.mobile.bannerads

import com.solrivia.mobile.ResponseData

/**
 * Banner 加载成功结果,持有 [ResponseData]。
 */
data class BannerLoadSuccess(val responseData: ResponseData) : BannerLoadResult()
