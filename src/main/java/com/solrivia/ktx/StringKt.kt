/*
 * Compares dot-separated numeric version strings part by part, treating a missing part as zero,
 * and maps an empty string to null.
 */
package com.solrivia.ktx

@Throws(NumberFormatException::class)
fun String.compareVersions(other: String): Int {
    val v1Parts = split('.')
    val v2Parts = other.split('.')

    // The first unequal part decides, e.g. "1.2" vs "1.2.0" gives 0 and "1.10" vs "1.9" gives 1; a
    // non-numeric part throws NumberFormatException.
    return (0 until maxOf(v1Parts.size, v2Parts.size)).firstNotNullOfOrNull { i ->
        val v1 = v1Parts.getOrNull(i)
        val v2 = v2Parts.getOrNull(i)

        // A missing part compares equal to a zero part
        when {
            v1 == null && v2 == null -> 0
            v1 == null && v2 != null && v2.toInt() == 0 -> null
            v1 == null -> -1
            v2 == null && v1.toInt() == 0 -> null
            v2 == null -> 1
            else -> v1.toInt().compareTo(v2.toInt()).takeIf { it != 0 }
        }
    } ?: 0
}

fun String.nullIfEmpty(): String? = if (isEmpty()) null else this
