package com.solrivia.mobile

import com.solrivia.mobile.ads.AdService
import com.solrivia.mobile.interstitialads.rethrowToHost
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Bid/load split flow shared by split-bidding ad formats. Owns the [SplitBidRegistry], the one‑shot
 * [bid] answering, the destroyed / load‑blocked guards and the load path. Format-specific parts are
 * injected:
 *  - [loadBlocked] — an error that blocks [load], or null (the default).
 *  - [onFailed] — the controller's failure callback.
 */
class SplitBidFlow<T : Any>(
    private val scope: CoroutineScope,
    private val adService: AdService,
    private val flowLog: (step: String, detail: String?) -> Unit,
    /** Instance‑destroyed probe, checked synchronously on the caller's thread. */
    private val isDestroyed: () -> Boolean,
    private val onFailed: (String) -> Unit,
    /** Render path invoked with the consumed loaded object ([requestId], [descriptor]). */
    private val startRender: (requestId: String, descriptor: T) -> Unit,
    /** Error to report from [load] instead of loading, or null. */
    private val loadBlocked: () -> String? = { null },
) {
    companion object {
        const val DESTROYED_ERROR = "Instance is destroyed"
        const val WON_BID_PENDING_ERROR = "previous won bid is pending load"
    }

    // Each notifier turns a false return from AdService into a throw, so the registry sees the
    // failure.
    private val registry = SplitBidRegistry<T>(
        scope = scope,
        flowLog = flowLog,
        notifyLoss = { requestId, lossReason, winningCpm ->
            if (adService.notifyBidLoss(requestId, lossReason, winningCpm).not()) throw IllegalStateException("evaluate failed")
        },
        notifyWin = { requestId ->
            if (adService.notifyBidWin(requestId).not()) throw IllegalStateException("evaluate failed")
        },
        releaseSession = { requestId ->
            if (adService.releaseBid(requestId).not()) throw IllegalStateException("evaluate failed")
        },
    )

    private fun bidFailure(error: String): BidResult.Failure {
        flowLog("bidding-bid-failure", error); return BidResult.Failure(error)
    }

    /**
     * The once‑only bid callback (BidResult). Guards a double [callback] call and contains a throwing
     * callback so it can't escape.
     */
    private class OneShotAnswer(private val callback: (BidResult) -> Unit) {
        private val lock = SyncLock()
        private var answered = false
        /** Deliver the result once; swallow a throw from the callback. */
        fun invoke(result: BidResult) {
            // The flag is set under the lock and the callback runs outside it, so only the first
            // result is delivered and a slow or re-entrant callback never holds the lock.
            val first = lock.withLock { if (answered) false else { answered = true; true } }
            if (first) runCatching { callback(result) }  // a throw in the callback must not escape
        }
    }

    /**
     * Reports a rejected bid as lost ("expired") so the bidder still records the loss. Best‑effort,
     * fire‑and‑forget.
     */
    private fun releaseRejectedBid(requestId: String) {
        scope.launch {
            // The rejected bid is reported with reason "expired" and a winning CPM of 0.0. Failure
            // is only logged.
            runCatching { if (adService.notifyBidLoss(requestId, "expired", 0.0).not()) throw IllegalStateException("evaluate failed") }
                .onSuccess { flowLog("bidding-bid-loss", "rejected") }
                .onFailure { flowLog("bidding-bid-loss", "failed: ${it.message}") }
        }
    }

    /**
     * Bidding phase: runs [doBid] on the scope and answers [callback] exactly once.
     */
    fun bid(callback: (BidResult) -> Unit, doBid: suspend () -> BidResult) {
        val oneShot = OneShotAnswer(callback)
        if (isDestroyed()) {
            oneShot.invoke(BidResult.Failure(DESTROYED_ERROR)); return
        }
        // On normal completion the result is already delivered and the completion handler does
        // nothing. On a throw it answers with the error.
        scope.launch {
            oneShot.invoke(doBid())
        }.invokeOnCompletion {
            // doBid threw -> answer the bid callback; a cancelled bid answers as destroyed.
            if (it != null) {
                // A cancelled scope, for example after destroy, answers as destroyed rather than
                // with the cancellation message.
                if (it is CancellationException) oneShot.invoke(BidResult.Failure(DESTROYED_ERROR))
                else {
                    oneShot.invoke(BidResult.Failure(it.message ?: "bid failed"))
                }
            }
        }
    }

    /** Clears the registry. */
    fun clear() = registry.clear()

    /**
     * Load phase (synchronous `load`): resolve the loaded object from [bidResult] and start the
     * format render. Reports an error to `onFailed` when destroyed, when [loadBlocked] gives an error,
     * the bidResult is malformed, or nothing is loaded.
     */
    fun load(bidResult: BidResult.Success) {
        if (isDestroyed()) {
            // Cancellation is rethrown unchanged. Any other throw from the publisher callback is
            // logged, then passed to rethrowToHost.
            runCatching { onFailed(DESTROYED_ERROR) }.onFailure { if (it is CancellationException) throw it; flowLog("publisher-callback-threw", "onFailed: ${it.message}"); rethrowToHost(it) }
            return
        }
        // Blocked, malformed and not-found errors are reported on the scope, so onFailed is not
        // called from inside load. Only the destroyed case reports synchronously.
        loadBlocked()?.let {
            // A blocked load reports the guard's error.
            scope.launch { reportLoadError(it) }; return
        }
        val requestId = bidResult.responseData.requestId ?: run {
            scope.launch { reportLoadError("Load failure: invalid bidResult, requestId is null") }
            return
        }
        // Consume the loaded object staged for this bid.
        val descriptor = registry.consume(requestId) ?: run {
            // Nothing loaded for this bid.
            scope.launch { reportLoadError("Load failure: loaded result not found for request $requestId") }
            return
        }
        flowLog("bidding-load-start", null)
        startRender(requestId, descriptor)
    }

    /**
     * Runs [body]. A throw other than cancellation is reported as a load error via [reportLoadError]
     * and then passed to [onError], whose result is returned. Cancellation is rethrown.
     */
    suspend fun <R> renderGuard(
        onError: suspend (Throwable) -> R,
        body: suspend () -> R,
    ): R = runCatching { body() }.getOrElse {
        // Cancellation is not a render failure and must not be reported as a load error.
        if (it is CancellationException) throw it
        reportLoadError("Load failure: render failed: ${it.message}")
        onError(it)
    }

    /**
     * Reports a load error: logs `bidding-load`, calls [onFailed] and `AdService.onAdError`.
     */
    suspend fun reportLoadError(error: String) {
        flowLog("bidding-load", error)
        runCatching { onFailed(error) }.onFailure { if (it is CancellationException) throw it; flowLog("publisher-callback-threw", "onFailed: ${it.message}"); rethrowToHost(it) }
        // onAdError runs after onFailed.
        adService.onAdError(error)
    }


    /**
     * Requests a bid for [loadParams]. On a fill, stages the descriptor built by [descriptorOf] in the
     * registry and returns `BidResult.Success`; otherwise returns `BidResult.Failure`.
     */
    suspend fun bid(
        loadParams: AdService.LoadParams,
        descriptorOf: (AdService.Result.Success) -> T,
    ): BidResult {
        if (isDestroyed()) return BidResult.Failure(DESTROYED_ERROR)
        // The body runs in the flow's scope, so cancelling that scope cancels a bid in progress
        // and the await then throws.
        return scope.async {
            flowLog("bidding-bid-start", null)
            // A pending won bid rejects a new bid.
            if (registry.hasWonBidPending()) return@async bidFailure(WON_BID_PENDING_ERROR)
            when (val result = adService.load(loadParams)) {
                is AdService.Result.Success -> {
                    val bidData = result.loadResult.responseInfo ?: ResponseData()
                    val requestId = bidData.requestId ?: return@async bidFailure("requestId is null")
                    // Resolve the bid TTL and embed it in the Success.
                    val ttlSec = BidTtl.resolveSec(bidData.expSec)
                    // The Success carries the resolved TTL in place of the raw expSec.
                    val success = BidResult.Success(bidData.copy(expSec = ttlSec))
                    // Stage the descriptor; a rejected put means a won bid is pending.
                    if (registry.put(requestId, descriptorOf(result), success)) {
                        flowLog("bidding-bid-success", null)
                        return@async success
                    }
                    // Report the rejected bid as lost and fail this bid.
                    releaseRejectedBid(requestId)
                    bidFailure(WON_BID_PENDING_ERROR)
                }
                is AdService.Result.Failure -> {
                    flowLog("bidding-bid-failure", result.error)
                    // A null error is logged as null but answered as "unknown error".
                    BidResult.Failure(result.error ?: "unknown error")
                }
            }
        }.await()
    }
}
