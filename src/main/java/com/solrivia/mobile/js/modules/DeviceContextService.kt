/*
 * Delivers the device context as a string through onPayload.
 */
package com.solrivia.mobile.js.modules

interface DeviceContextService {
    fun getDeviceContext(onPayload: suspend (String) -> Unit)
}
