/*
 * Converts between dp and physical pixels using the display density.
 */
package com.solrivia.mobile.ktx

import android.content.Context
import android.util.TypedValue
import kotlin.math.roundToInt

fun Number.dpToPx(context: Context): Float {
    // The result stays an unrounded Float, e.g. 10 dp at density 2.0 gives 20.0.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        toFloat(),
        context.resources.displayMetrics
    )
}

fun Float.pxToDp(context: Context): Int {
    return (this / context.resources.displayMetrics.density).roundToInt()
}

/**
 * Divides by density and rounds to nearest, e.g. 45 px at density 2.0 gives 22.5, which becomes
 * 23.
 */
fun Int.pxToDp(context: Context): Int {
    return (this / context.resources.displayMetrics.density).roundToInt()
}
