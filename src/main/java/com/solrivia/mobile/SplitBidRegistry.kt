package com.solrivia.mobile

/**
 * Dropping all three callbacks means none can fire on this result afterwards.
 */
internal fun BidResult.Success.clearActions() {
    notifyWinAction = null
    notifyLossAction = null
    onExpired = null
}
