/*
 * Holds the shared log tag for the constraints tracker, built with the androidx.work Logger
 * prefix.
 */
package app.work.constraints

import androidx.work.Logger

class ConstraintsTrackerTags {
  companion object {
    val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")
  }
}
