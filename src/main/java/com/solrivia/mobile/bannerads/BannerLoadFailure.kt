package com.solrivia.mobile.bannerads

/**
 * Banner 加载失败结果,携带错误信息。
 */
data class BannerLoadFailure(val error: String) : BannerLoadResult()
