/*
 * Models a bid outcome as either a success carrying response data or a failure carrying an error
 * message. On success, notifyWin and notifyLoss run the internal win and loss actions and do
 * nothing while those actions are unassigned.
 */
package com.solrivia.mobile

sealed class BidResult {
    data class Success(val responseData: ResponseData) : BidResult() {
        internal var notifyWinAction: (() -> Unit)? = null
        internal var notifyLossAction: ((winnerNetwork: String, winnerPrice: Double) -> Unit)? = null
        var onExpired: (() -> Unit)? = null
        
        /**
         * 通知竞胜，上报竞胜结果，如果有必要上报的话
         */
        fun notifyWin() {
            notifyWinAction?.invoke()
        }
        
        /**
         * 通知竞败，上报竞败结果，如果有必要上报的话
         */
        fun notifyLoss(winnerNetwork: String, winnerPrice: Double) {
            notifyLossAction?.invoke(winnerNetwork, winnerPrice)
        }
    }
    
    data class Failure(val error: String) : BidResult()
}
