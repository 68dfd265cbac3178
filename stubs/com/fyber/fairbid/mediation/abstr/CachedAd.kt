/* Stand-in for the FairBid ad SDK's CachedAd (a loaded ad waiting to be shown). */
package com.fyber.fairbid.mediation.abstr

import com.fyber.fairbid.common.lifecycle.AdDisplay

interface CachedAd {
    fun show(): AdDisplay
}
