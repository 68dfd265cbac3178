/*
 * Builds the app data record from the package name, its installed version name and the key held by
 * the init params holder.
 */
package com.solrivia.mobile.js

import android.content.Context

import com.solrivia.mobile.InitParamsHolder
import com.solrivia.mobile.js.modules.AppData
import com.solrivia.mobile.js.modules.AppDataServiceBase

class AndroidAppDataService(
    private val context: Context,
    private val paramsHolder: InitParamsHolder,
) : AppDataServiceBase() {
    override fun getAppData(): AppData {
        var appBundleId: String? = null
        var appVersion: String? = null
        // Either lookup can fail; the catch keeps whatever was read before the throw, so the
        // bundle id may be set while the version stays null.
        try {
            appBundleId = context.packageName
            appVersion = context.packageManager
                .getPackageInfo(appBundleId, 0)
                .versionName
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return AppData(
            version = appVersion,
            bundle = appBundleId,
            key = paramsHolder.params?.key ?: "",
        )
    }
}
