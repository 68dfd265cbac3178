package com.solrivia.mobile

/**
 * True only for exact, case-sensitive "dev" or "local"; every other value is non-debug.
 */
val IS_DEBUG = BuildKonfig.JS_ENV == "dev" || BuildKonfig.JS_ENV == "local"

const val PLATFORM = "android"

/** Compared with an info.json's minimum Android SDK level. */
val OS_VERSION: String get() = android.os.Build.VERSION.SDK_INT.toString()

val OS_VERSION_NAME: String get() = android.os.Build.VERSION.RELEASE ?: ""

/** major.minor.micro, parsed by the mediation adapter. */
const val SDK_VERSION = "1.0.0"

fun solriviaNowMs(): Long = System.currentTimeMillis()
