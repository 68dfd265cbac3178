package com.solrivia.mobile

import com.solrivia.mobile.ads.scene.BidExtAak
import com.solrivia.mobile.ads.scene.BidExtClickBrowser
import com.solrivia.mobile.ads.scene.BidExtSkadn

/** Opens an ad's click-through URL in the way the bid asks for. */
interface ClickManager {
    fun processClick(
        url: String?,
        openMode: BidExtClickBrowser? = null,
        captureEvent: BidExtAak? = null,
        adTouchPoints: BidExtSkadn? = null,
    )
}
