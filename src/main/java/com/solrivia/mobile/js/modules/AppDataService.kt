/*
 * Delivers app data as a string through the suspending onPayload callback.
 */
package com.solrivia.mobile.js.modules

interface AppDataService {
    fun getAppData(onPayload: suspend (String) -> Unit)
}
