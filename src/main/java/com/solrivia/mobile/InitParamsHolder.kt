package com.solrivia.mobile

/** The SDK's current start parameters, mediation plugin and advertising id, shared by its parts. */
object InitParamsHolder {
    @Volatile
    var params: InitParams? = null

    @Volatile
    var sdkPlugin: SdkPlugin = SdkPlugin.ADMOB

    @Volatile
    var ifa: String? = null
}
