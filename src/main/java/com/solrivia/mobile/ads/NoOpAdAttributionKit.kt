package com.solrivia.mobile.ads

import com.solrivia.mobile.ads.scene.BidExtAak
import com.solrivia.mobile.js.modules.AdAttributionKit

/** Android has no ad attribution kit: every call does nothing. */
class NoOpAdAttributionKit : AdAttributionKit {
    override fun handleTap(aak: BidExtAak) {}
    override fun beginView(aak: BidExtAak) {}
    override fun endView() {}
}
