package com.solrivia.mobile.js.modules

import com.solrivia.mobile.ads.scene.BidExtAak

/** The bridge's "adAttributionKit.*" calls: taps and views reported for ad attribution. */
interface AdAttributionKit {
    fun handleTap(aak: BidExtAak)
    fun beginView(aak: BidExtAak)
    fun endView()
}
