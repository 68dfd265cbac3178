/*
 * Defines a JavaScript engine that turns script text into either a success string or an error
 * string; Status and MinSdk deserialize with every field optional, defaulting to null.
 */
package com.solrivia.mobile.js

import kotlinx.serialization.Serializable

interface JavaScriptEngine {
    @Serializable
    data class MinSdk(
        val android: String? = null,
        val ios: String? = null,
    )

    @Serializable
    data class Status(
        val loaded: Boolean? = null,
        val version: String? = null,
        val minSdkVersion: MinSdk? = null,
    )

    sealed class EvaluateResult

    data class EvaluateSuccess(
        val result: String,
    ) : EvaluateResult()

    data class EvaluateFailure(
        val error: String,
    ) : EvaluateResult()

    /**
     * These defaults let an engine with no startup step skip start and still report itself
     * started.
     */
    suspend fun start() {}

    fun isStarted(): Boolean = true

    suspend fun evaluateJavaScript(script: String): EvaluateResult

    fun close()
}
