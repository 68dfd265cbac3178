/*
 * Suspending POST of a string body with headers to a URL.
 */
package com.solrivia.mobile.logger

interface LogTransport {
    suspend fun post(url: String, headers: Map<String, String>, body: String)
}
