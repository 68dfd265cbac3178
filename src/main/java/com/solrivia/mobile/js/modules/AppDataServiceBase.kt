/*
 * Fetches app data from the subclass on a background coroutine and delivers it to JS as a
 * JSON.parse expression. close cancels the shared scope, which stops any fetch still in progress.
 */
package com.solrivia.mobile.js.modules

import com.solrivia.mobile.js.defaultJson
import com.solrivia.mobile.js.escapeForJs
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

abstract class AppDataServiceBase : AppDataService, ClosableModule {
    private val coroutineScope: CoroutineScope =
        CoroutineScope(Dispatchers.Default + CoroutineName("SolriviaAppDataService") + SupervisorJob())

    override fun getAppData(onPayload: suspend (String) -> Unit) {
        coroutineScope.bridgeLaunch(onPayload) {
            val appData = this.getAppData()
            // The encoded JSON is escaped for a backtick template literal, so the JS side rebuilds
            // the object by parsing that text.
            onPayload("JSON.parse(`" + escapeForJs(defaultJson.encodeToString(AppData.serializer(), appData)) + "`)")
        }
    }

    override fun close() {
        coroutineScope.cancel("AppDataService closed")
    }

    abstract fun getAppData(): AppData
}
