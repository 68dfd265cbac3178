package com.solrivia.mobile.ads

import android.view.Gravity

/** Corner of an ad view where the AdChoices overlay sits unless its element gives a position. */
enum class AdChoicesPlacement(val gravity: Int) {
    BANNER(Gravity.TOP or Gravity.END),
    FULL_SCREEN(Gravity.BOTTOM or Gravity.START),
}
