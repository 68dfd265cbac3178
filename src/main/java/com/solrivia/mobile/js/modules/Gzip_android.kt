/*
 * Gzip-compresses a byte array entirely in memory.
 */
package com.solrivia.mobile.js.modules

import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

internal fun gzip(bytes: ByteArray): ByteArray {
    // Empty input comes back as is, with no gzip header.
    if (bytes.isEmpty()) return bytes
    val out = ByteArrayOutputStream()
    GZIPOutputStream(out).use { it.write(bytes) }
    return out.toByteArray()
}
