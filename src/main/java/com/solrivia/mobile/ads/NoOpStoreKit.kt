package com.solrivia.mobile.ads

import com.solrivia.mobile.ads.scene.BidExtSkadn
import com.solrivia.mobile.js.modules.StoreKit

/** Android has no in-app product page or overlay: every call does nothing. */
class NoOpStoreKit : StoreKit {
    override fun showProductPage(skadn: BidExtSkadn) {}
    override fun dismissProductPage() {}
    override fun showOverlay(skadn: BidExtSkadn) {}
    override fun dismissOverlay() {}
    override fun trackImpression(skadn: BidExtSkadn) {}
}
