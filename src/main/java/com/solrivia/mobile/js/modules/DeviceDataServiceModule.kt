/*
 * Exposes a DeviceDataService to the page: each getDeviceData call fetches the data within the
 * module's scope and replies with a JSON.parse expression that the page evaluates. close cancels
 * that scope.
 */
package com.solrivia.mobile.js.modules

import com.solrivia.mobile.ads.DeviceData
import com.solrivia.mobile.ads.DeviceDataService
import com.solrivia.mobile.js.defaultJson
import com.solrivia.mobile.js.escapeForJs
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.serialization.encodeToString

class DeviceDataServiceModule(private val deviceDataService: DeviceDataService) : ClosableModule {
    private val coroutineScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default + CoroutineName("SolriviaDeviceDataService")
    )

    override fun close() {
        coroutineScope.cancel("DeviceDataServiceModule closed")
    }

    fun getDeviceData(onPayload: suspend (String) -> Unit) {
        coroutineScope.bridgeLaunch(onPayload) {
            // A null result is still encoded, as the JSON text null, so the page parses it to
            // null.
            val deviceData: DeviceData? = deviceDataService.getDeviceData()

            // Unlike the device-context reply, the parsed value is returned bare rather than
            // wrapped in an object.
            onPayload(
                "JSON.parse(" +
                        "`${defaultJson.encodeToString(deviceData).escapeForJs()}`" +
                        ")"
            )
        }
    }
}
