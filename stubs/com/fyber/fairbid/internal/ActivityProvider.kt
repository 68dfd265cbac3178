/* Stand-in for the FairBid ad SDK's ActivityProvider (tracks the activity in front and tells listeners when it changes). */
package com.fyber.fairbid.internal

import android.app.Activity
import com.fyber.fairbid.ForegroundActivityChangedListener
import java.util.concurrent.CopyOnWriteArrayList

open class ActivityProvider {
    private val listeners = CopyOnWriteArrayList<ForegroundActivityChangedListener>()

    var foregroundActivity: Activity? = null
        set(value) {
            field = value
            listeners.forEach { it.onForegroundActivityChanged(this, value) }
        }

    fun addOnForegroundActivityChangedListener(listener: ForegroundActivityChangedListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeOnForegroundActivityChangedListener(listener: ForegroundActivityChangedListener) {
        listeners.remove(listener)
    }
}
