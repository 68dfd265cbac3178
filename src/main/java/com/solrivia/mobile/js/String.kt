/*
 * Escapes strings for use inside JavaScript template literals.
 */
package com.solrivia.mobile.js

/**
 * Backslashes are escaped first, so the ones added afterwards aren't doubled.
 */
internal fun String.escapeForJs(): String =
    replace("\\", "\\\\")
        .replace("`", "\\`")
        .replace("\${", "\\\${")

@JvmName("escapeValueForJs")
internal fun escapeForJs(value: String): String = value.escapeForJs()
