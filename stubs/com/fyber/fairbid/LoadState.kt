/* Stand-in for the FairBid ad SDK's LoadState (where a loader stands). */
package com.fyber.fairbid

enum class LoadState {
    REQUESTING
}
