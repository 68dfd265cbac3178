/*
 * Builds logging context from app data, falling back to platform-only details when that data can't
 * be read.
 */
package com.solrivia.mobile.js

import com.solrivia.mobile.InitParamsHolder
import com.solrivia.mobile.OS_VERSION_NAME
import com.solrivia.mobile.PLATFORM
import com.solrivia.mobile.js.modules.AppDataServiceBase
import com.solrivia.mobile.logger.LogContext

/**
 * Returns a lambda rather than a value, so app data is read again on each call and later changes
 * appear in the logs.
 */
internal fun logContextFromAppData(appDataService: AppDataServiceBase): () -> LogContext =
    {
        try {
            // If getAppData throws anything, Error included, the catch below drops bundle, key and
            // versions.
            val appData = appDataService.getAppData()
            LogContext(
                bundle = appData.bundle,
                os = PLATFORM,
                osv = OS_VERSION_NAME,
                appKey = appData.key,
                displayManagerVer = appData.sdkVersion,
                appVersion = appData.version,
                ifa = InitParamsHolder.ifa,
            )
        } catch (e: Throwable) {
            // App data is unavailable: log with platform info only
            LogContext(
                os = PLATFORM,
                osv = OS_VERSION_NAME,
                ifa = InitParamsHolder.ifa,
            )
        }
    }
