/* Stand-in for the FairBid ad SDK's ForegroundActivityChangedListener (told when the activity in front changes). */
package com.fyber.fairbid

import android.app.Activity
import com.fyber.fairbid.internal.ActivityProvider

interface ForegroundActivityChangedListener {
    fun onForegroundActivityChanged(sender: ActivityProvider, foregroundActivity: Activity?)
}
