/*
 * Failed interstitial load outcome, carrying the error message as plain text.
 */
package com.solrivia.mobile.interstitialads

data class InterstitialLoadFailure(
    val error: String,
) : InterstitialLoadResult()
