/*
 * Shows a cached ad only once a foreground activity exists. With an activity at hand, show() fires
 * the optional callback and displays at once. Otherwise it marks the display as waiting and
 * registers itself as a foreground-activity listener, dropping that listener if the display stream
 * reports a timeout. When an activity appears, the listener unregisters, fires the callback,
 * clears the waiting flag and passes the activity to the subclass.
 */
package com.fyber.fairbid.mediation.abstr

import android.app.Activity
import com.fyber.fairbid.ForegroundActivityChangedListener
import com.fyber.fairbid.common.lifecycle.AdDisplay
import com.fyber.fairbid.common.lifecycle.DisplayResult
import com.fyber.fairbid.internal.ActivityProvider
import com.fyber.fairbid.subscribe
import java.util.concurrent.ScheduledExecutorService

abstract class ActivityRequiredCachedAd(
    val adDisplay: AdDisplay,
    val activityProvider: ActivityProvider,
    val executor: ScheduledExecutorService
) : CachedAd, ForegroundActivityChangedListener {

    /**
     * Stays null when only the no-argument show() is used, so no callback fires.
     */
    private var onActualShowPerformed: ((AdDisplay) -> Unit)? = null

    override fun show(): AdDisplay {
        val activity = activityProvider.foregroundActivity
        return if (activity != null) {
            onActualShowPerformed?.invoke(adDisplay)
            show(activity)
            adDisplay
        } else {
            // No activity yet: wait for one, and stop waiting if the display times out
            adDisplay.isWaitingForActivity = true
            adDisplay.displayEventStream.subscribe(executor) {
                if (it.error?.errorType == DisplayResult.ErrorType.TIMEOUT) {
                    activityProvider.removeOnForegroundActivityChangedListener(this)
                }
            }
            activityProvider.addOnForegroundActivityChangedListener(this)
            adDisplay
        }
    }

    /**
     * The callback is kept in the field, so later plain show() calls also fire it.
     */
    fun show(onActualShowPerformed: (AdDisplay) -> Unit): AdDisplay {
        this.onActualShowPerformed = onActualShowPerformed

        return show()
    }

    abstract fun show(activity: Activity)

    override fun onForegroundActivityChanged(sender: ActivityProvider, foregroundActivity: Activity?) {
        if (foregroundActivity != null) {
            // Unregistering first stops later activity changes from showing the ad again.
            sender.removeOnForegroundActivityChangedListener(this)
            onActualShowPerformed?.invoke(adDisplay)
            adDisplay.isWaitingForActivity = false
            show(foregroundActivity)
        }
    }
}
