package com.solrivia.mobile

/**
 * True only for exact, case-sensitive "dev" or "local"; every other value is non-debug.
 */
val IS_DEBUG = BuildKonfig.JS_ENV == "dev" || BuildKonfig.JS_ENV == "local"
