/* Stand-in for the FairBid ad SDK's DisplayResult (how showing an ad ended). */
package com.fyber.fairbid.common.lifecycle

class DisplayResult(val error: Error?) {
    class Error(val errorType: ErrorType)

    enum class ErrorType {
        TIMEOUT
    }
}
