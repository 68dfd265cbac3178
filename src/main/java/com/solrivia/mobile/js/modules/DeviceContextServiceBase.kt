/*
 * Answers device-context requests from the page: a subclass supplies the context, which is
 * serialized to JSON and returned as a JavaScript object expression. close cancels the scope that
 * runs these requests.
 */
package com.solrivia.mobile.js.modules

import com.solrivia.mobile.js.defaultJson
import com.solrivia.mobile.js.escapeForJs
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.serialization.encodeToString

abstract class DeviceContextServiceBase : DeviceContextService, ClosableModule {
    private val coroutineScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default + CoroutineName("SolriviaDeviceContextService")
    )

    override fun close() {
        coroutineScope.cancel("DeviceContextService closed")
    }

    /**
     * Subclasses implement this; it is invoked inside the block passed to bridgeLaunch.
     */
    abstract fun getDeviceContext(): DeviceContext

    override fun getDeviceContext(onPayload: suspend (String) -> Unit) {
        coroutineScope.bridgeLaunch(onPayload) {
            val deviceContext = getDeviceContext()

            // The reply is object-literal text such as { deviceContext: JSON.parse(`{...}`) }, so
            // the page parses the escaped JSON, not native code.
            onPayload("{ " +
                    "deviceContext: JSON.parse(" +
                    "`${defaultJson.encodeToString(deviceContext).escapeForJs()}`" +
                    ")" +
                    " }")
        }
    }
}
