/*
 * Successful interstitial load outcome, carrying the response data returned by the request.
 */
package com.solrivia.mobile.interstitialads

import com.solrivia.mobile.ResponseData

data class InterstitialLoadSuccess(
    val responseData: ResponseData,
) : InterstitialLoadResult()
