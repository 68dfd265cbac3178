package com.solrivia.mobile.js

import com.solrivia.mobile.InitParamsHolder
import com.solrivia.mobile.OS_VERSION_NAME
import com.solrivia.mobile.PLATFORM
import com.solrivia.mobile.js.modules.AppDataServiceBase
import com.solrivia.mobile.logger.LogContext

/**
 * Returned as a function so app data is read on every call, not once here.
 */
internal fun logContextFromAppData(appDataService: AppDataServiceBase): () -> LogContext =
    {
        try {
            // Reading appData may throw; catching Throwable means a log call never fails on it.
            val appData = appDataService.appData
            LogContext(
                app = appData.bundle,
                platform = PLATFORM,
                osVersion = OS_VERSION_NAME,
                appKey = appData.key,
                sdkVersion = appData.sdkVersion,
                appVersion = appData.version,
                ifa = InitParamsHolder.ifa,
            )
        } catch (e: Throwable) {
            // App data is unavailable: log with platform info only
            LogContext(
                platform = PLATFORM,
                osVersion = OS_VERSION_NAME,
                ifa = InitParamsHolder.ifa,
            )
        }
    }
