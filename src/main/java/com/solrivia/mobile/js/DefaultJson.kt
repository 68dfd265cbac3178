/*
 * Shared lazily built JSON config: lenient parsing, unknown keys ignored, compact output, defaults
 * omitted.
 */
package com.solrivia.mobile.js

import kotlinx.serialization.json.Json

internal val defaultJson: Json by lazy {
    Json {
        ignoreUnknownKeys = true
        prettyPrint = false
        isLenient = true
        encodeDefaults = false
    }
}
