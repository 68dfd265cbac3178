package com.solrivia.mobile.js

/** Stands in where the device has no JavaScript sandbox: it never starts, so the SDK stays uninitialized. */
class UnsupportedJavaScriptEngine : JavaScriptEngine {
    override fun isStarted(): Boolean = false

    override suspend fun evaluateJavaScript(script: String): JavaScriptEngine.EvaluateResult =
        JavaScriptEngine.EvaluateFailure("JavaScript engine is not supported on this device")

    override fun close() {}
}
