/*
 * Holds at most one bid-backed value, keyed by request id, and reports what happens to it through
 * the injected callbacks. put stores the value, attaches win and loss actions to the bid and
 * starts the TTL timer. consume hands the value back when the id matches, and clear evicts it. All
 * slot and timer state changes only inside one SyncLock. The injected suspend callbacks run in
 * coroutines launched on scope, and publisher onExpired callbacks are invoked after the lock is
 * released.
 */
package com.solrivia.mobile

import com.solrivia.mobile.interstitialads.rethrowToHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Single-slot holder coupling a value to its [BidResult.Success].
 *
 * [put] schedules an expiry timer on `scope`. If the bid has not won when the timer fires, it is
 * reported lost via [notifyLoss] (network `"expired"`, price 0.0) and the bid's optional
 * `onExpired` callback runs. Once the bid has won, the timer only releases the session via
 * [releaseSession]. The timer is cancelled whenever the slot is cleared.
 */
class SplitBidRegistry<T>(
    private val scope: CoroutineScope,
    private val flowLog: (String, String?) -> Unit,
    private val notifyLoss: suspend (String, String, Double) -> Unit,
    private val notifyWin: suspend (String) -> Unit,
    private val releaseSession: suspend (String) -> Unit = {},
) {
    // Guards slot, expiryJob and each Slot's won flag.
    private val lock = SyncLock()
    private var slot: Slot<T>? = null
    // Only one timer exists at a time; scheduling or clearing cancels the previous one.
    private var expiryJob: Job? = null

    // won is set once, under the lock; after that, loss actions are ignored and put refuses to
    // replace the slot.
    private class Slot<T>(
        val requestId: String,
        val value: T,
        val bid: BidResult.Success,
        var won: Boolean = false,
    )

    // Captures the id and onExpired before clearing, because clearActions nulls the bid's
    // onExpired.
    private class Evicted(val requestId: String, val onExpired: (() -> Unit)?)

    // Caller must hold lock.
    private fun cancelExpiryLocked() {
        expiryJob?.cancel()
        expiryJob = null
    }

    // fireLoss is true for the timer started by put and false for the one restarted after a win,
    // which only releases the session on expiry.
    private fun scheduleExpiryLocked(requestId: String, bidSuccess: BidResult.Success, fireLoss: Boolean = true) {
        cancelExpiryLocked()
        // BidTtl.resolveSec receives the bid's expSec, which may be null.
        val ttlSec = BidTtl.resolveSec(bidSuccess.responseData.expSec)
        expiryJob = scope.launch {
            // Seconds to milliseconds, e.g. 30 becomes 30000 ms.
            delay(ttlSec * 1000L)
            // Read before invalidateLocked, since clearing the slot nulls bid.onExpired.
            val onExpired = bidSuccess.onExpired
            // A won bid is not reported lost; after a win only the session is released.
            val didExpire = lock.withLock {
                val s = slot
                // Covers a loss-timer that got past its delay just as the win landed. A slot
                // already cleared or replaced by another id makes invalidateLocked return false.
                if (fireLoss && s != null && s.requestId == requestId && s.won) false
                else invalidateLocked(requestId)
            }
            // Nothing is reported if the slot was consumed, cleared, replaced or won.
            if (!didExpire) return@launch
            if (fireLoss) {
                flowLog("bidding-bid-expired", null)
                // Launched separately so a slow or failing notifyLoss neither delays onExpired nor
                // escapes; failures are only logged.
                scope.launch {
                    runCatching { notifyLoss(requestId, EXPIRED_WINNER_NETWORK, EXPIRED_WINNER_PRICE) }
                        .onFailure { flowLog("bidding-bid-loss", "failed: ${it.message}") }
                }
            } else {
                flowLog("bidding-bid-expired", "after win")
                scope.launch {
                    runCatching { releaseSession(requestId) }
                        .onFailure { flowLog("bidding-bid-expired", "release failed: ${it.message}") }
                }
            }
            // CancellationException is rethrown so coroutine cancellation still propagates. Any
            // other throwable from the publisher callback is logged and handed to rethrowToHost.
            onExpired?.let { cb ->
                try { cb.invoke() } catch (ce: kotlinx.coroutines.CancellationException) {
                    throw ce
                } catch (t: Throwable) {
                    flowLog("publisher-callback-threw", "onExpired: ${t.message}")
                    rethrowToHost(t)
                }
            }
        }
    }

    // Always clears the slot, but only an unwon slot yields an Evicted; a won slot is dropped
    // without a loss report.
    private fun evictLocked(): Evicted? {
        val prev = slot
        val evicted = if (prev != null && !prev.won) Evicted(prev.requestId, prev.bid.onExpired) else null
        clearSlotLocked()
        return evicted
    }

    // Called outside the lock because it launches notifyLoss and runs the publisher's onExpired.
    private fun fireEvicted(evicted: Evicted?) {
        if (evicted == null) return
        flowLog("bidding-bid-expired", "evicted")
        scope.launch {
            runCatching { notifyLoss(evicted.requestId, EXPIRED_WINNER_NETWORK, EXPIRED_WINNER_PRICE) }
                .onFailure { flowLog("bidding-bid-loss", "failed: ${it.message}") }
        }
        evicted.onExpired?.let { cb ->
            try { cb.invoke() } catch (ce: kotlinx.coroutines.CancellationException) {
                throw ce
            } catch (t: Throwable) {
                flowLog("publisher-callback-threw", "onExpired: ${t.message}")
                rethrowToHost(t)
            }
        }
    }

    private fun clearSlotLocked() {
        cancelExpiryLocked()
        // Detaches the bid's win, loss and expiry hooks so the stale bid no longer holds this
        // registry's closures.
        slot?.bid?.let { it.clearActions() }
        slot = null
    }

    // Evicts under the lock, then reports the loss outside it.
    fun clear() {
        fireEvicted(lock.withLock { evictLocked() })
    }

    /** Clears the slot if it holds [requestId]; returns whether it did. */
    private fun invalidateLocked(requestId: String): Boolean {
        val s = slot ?: return false
        if (s.requestId != requestId) return false
        clearSlotLocked()
        return true
    }

    // Returns the value only for a matching id and empties the slot, won or not; the cancelled
    // timer means no loss or expiry follows. Example: slot holds "a", so consume("b") returns null
    // and leaves "a" in place.
    fun consume(requestId: String): T? {
        return lock.withLock {
            val s = slot ?: return@withLock null
            if (s.requestId != requestId) return@withLock null
            clearSlotLocked()
            s.value
        }
    }

    private fun wireBidActionsLocked(requestId: String, bid: BidResult.Success) {
        // Only the first report for the current unwon slot takes effect: it clears the slot and
        // forwards network and price to notifyLoss. Repeats, a mismatched id or a won slot do
        // nothing.
        bid.notifyLossAction = { network, price ->
            val won = lock.withLock {
                val s = slot
                if (s == null || s.requestId != requestId || s.won) false
                else invalidateLocked(requestId)
            }
            if (won) {
                scope.launch {
                    val result = runCatching { notifyLoss(requestId, network, price) }
                    if (result.isSuccess) flowLog("bidding-bid-loss", "$network:$price")
                    result.onFailure { flowLog("bidding-bid-loss", "failed: ${it.message}") }
                }
            }
        }
        // Works once per slot; duplicate wins or wins for a replaced id return false and call
        // nothing.
        bid.notifyWinAction = {
            // Flip won=true INSIDE the lock.
            val won = lock.withLock {
                val s = slot
                if (s == null || s.requestId != requestId || s.won) false
                else {
                    s.won = true
                    // Restart the timer so the won slot is released instead of reported lost.
                    scheduleExpiryLocked(requestId, bid, fireLoss = false)
                    true
                }
            }
            if (won) scope.launch {
                val result = runCatching { notifyWin(requestId) }
                if (result.isSuccess) flowLog("bidding-bid-win", null)
                result.onFailure { flowLog("bidding-bid-win", "failed: ${it.message}") }
            }
        }
    }

    // Returns false and stores nothing while a won bid occupies the slot. Otherwise any unwon slot
    // is replaced and reported lost. Example: put("a") then put("b") sends notifyLoss("a",
    // "expired", 0.0) and runs a's onExpired.
    fun put(
        requestId: String,
        value: T,
        bidSuccess: BidResult.Success,
    ): Boolean {
        // Filled inside the lock and reported after it is released.
        var evicted: Evicted? = null
        val stored = lock.withLock {
            if (slot?.won == true) return@withLock false
            evicted = evictLocked()
            slot = Slot(requestId, value, bidSuccess)
            wireBidActionsLocked(requestId, bidSuccess)
            scheduleExpiryLocked(requestId, bidSuccess)
            true
        }
        fireEvicted(evicted)
        return stored
    }

    // True from a win until consume, expiry or clear; while true, put refuses new values.
    fun hasWonBidPending(): Boolean = lock.withLock { slot?.won == true }

    companion object {
        const val EXPIRED_WINNER_NETWORK = "expired"
        const val EXPIRED_WINNER_PRICE = 0.0
    }
}

/**
 * Nulls all three bid hooks, so later calls through them reach nothing.
 */
internal fun BidResult.Success.clearActions() {
    notifyWinAction = null
    notifyLossAction = null
    onExpired = null
}
