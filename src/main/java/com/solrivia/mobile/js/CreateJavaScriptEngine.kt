/*
 * Chooses the JavaScript engine: the WebView-backed engine on API 26 and above when WebView has
 * getCurrentWebViewPackage, and the unsupported engine otherwise.
 */
package com.solrivia.mobile.js

import android.content.Context
import android.os.Build
import android.webkit.WebView

import com.solrivia.mobile.logger.LogContext
import com.solrivia.mobile.logger.LogService

/**
 * logContextProvider defaults to building a fresh, empty LogContext each time it is invoked.
 */
internal fun createJavaScriptEngine(
    context: Context,
    javaScriptModules: JavaScriptModules,
    bundleSource: JSBundleSource,
    logService: LogService,
    logContextProvider: () -> LogContext = { LogContext() },
): JavaScriptEngine {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        try {
            // Reflective probe only; its result is discarded, and any throw here or from the
            // engine constructor falls through to the unsupported engine.
            WebView::class.java.getMethod("getCurrentWebViewPackage")
            return AndroidJavaScriptEngine(
                context = context,
                javaScriptModules = javaScriptModules,
                jsBundleSource = bundleSource,
                logService = logService,
                logContextProvider = logContextProvider,
            )
        } catch (_: Throwable) {
            // WebView is unavailable; fall back to the unsupported engine
        }
    }
    return UnsupportedJavaScriptEngine()
}
