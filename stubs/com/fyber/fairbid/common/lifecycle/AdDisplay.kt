/* Stand-in for the FairBid ad SDK's AdDisplay (the state and events of one ad being shown). */
package com.fyber.fairbid.common.lifecycle

class AdDisplay {
    var isWaitingForActivity: Boolean = false
    val displayEventStream: EventStream<DisplayResult> = EventStream()
}
