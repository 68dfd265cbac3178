/*
 * Null-passing helpers, e.g. 0.456.round2() is 0.46 and 1.3.clamp01() is 1.0.
 */
package com.solrivia.mobile.js

internal fun Int?.from0to255ToUnit(max: Double): Double? = this?.let { it / max }

internal fun Double?.clamp01(): Double? = this?.coerceIn(0.0, 1.0)

internal fun Double?.round2(): Double? = this?.let { Math.round(it * 100) / 100.0 }
