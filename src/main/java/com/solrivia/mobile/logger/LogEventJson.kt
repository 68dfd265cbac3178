@file:JvmName("LogEventKt")

package com.solrivia.mobile.logger

import kotlinx.serialization.json.Json

/** Omits default values and null fields. */
val LoggerJson = Json {
    encodeDefaults = false
    // Null fields, such as unset LogContext values, are left out of the JSON.
    explicitNulls = false
}
