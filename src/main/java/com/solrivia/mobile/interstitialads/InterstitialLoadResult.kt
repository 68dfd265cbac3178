package com.solrivia.mobile.interstitialads

/** Outcome of an interstitial load: [InterstitialLoadSuccess] or [InterstitialLoadFailure]. */
sealed class InterstitialLoadResult
