package com.solrivia.mobile.js.modules

import com.solrivia.mobile.ads.scene.BidExtSkadn

/** The bridge's "storeKit.*" calls: an app-store product page or overlay for the ad's app. */
interface StoreKit {
    fun showProductPage(skadn: BidExtSkadn)
    fun dismissProductPage()
    fun showOverlay(skadn: BidExtSkadn)
    fun dismissOverlay()
    fun trackImpression(skadn: BidExtSkadn)
}
