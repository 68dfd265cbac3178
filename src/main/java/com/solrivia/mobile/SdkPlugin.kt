package com.solrivia.mobile

/** The mediation that hosts the SDK, named to the engine and in the device data. */
enum class SdkPlugin(val pluginName: String, val mediationSource: String) {
    ADMOB("admob", "admob"),
    GAM("gam", "gam"),
}
