/*
 * Builds a DeviceData snapshot for ad requests from display metrics, Build fields, the default
 * locale, telephony, connectivity and two Google Play services identifiers. getDeviceData suspends
 * while the blocking advertising ID and app set ID lookups run one after the other on the IO
 * dispatcher. Either lookup may fail, which leaves its fields null instead of aborting the
 * snapshot. A successful advertising ID lookup is also stored in InitParamsHolder.ifa as a side
 * effect. Private helpers derive the connection type and the MCC-MNC string, and the screen size
 * in dp is offered separately.
 */
package com.solrivia.mobile.ads

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.telephony.TelephonyManager
import android.webkit.WebSettings
import com.solrivia.ktx.nullIfEmpty
import com.solrivia.mobile.InitParamsHolder
import com.solrivia.mobile.SdkPlugin
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.appset.AppSet
import com.google.android.gms.tasks.Tasks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

class AndroidDeviceDataService(
    private val context: Context,
    private val sdkPlugin: SdkPlugin
) : DeviceDataService {

    override suspend fun getDeviceData(): DeviceData? {
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // These are declared outside withContext so the IO blocks can assign them, and they stay
        // null when the lookup throws.
        var advertisingId: String? = null
        var isLimitAdTrackingEnabled: Boolean? = null
        withContext(Dispatchers.IO) {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                advertisingId = adInfo.id
                isLimitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled
                // Written only on success, so a failed lookup leaves any earlier value in
                // InitParamsHolder untouched.
                InitParamsHolder.ifa = advertisingId
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        var appSetId: String? = null
        var appSetIdScope: Int? = null
        withContext(Dispatchers.IO) {
            try {
                // Tasks.await blocks until the app set task completes and must not be called on
                // the main thread, hence the IO dispatcher.
                val appSetIdInfo = Tasks.await(AppSet.getClient(context).appSetIdInfo)
                appSetId = appSetIdInfo.id
                appSetIdScope = appSetIdInfo.scope
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // If the default user agent cannot be read, a minimal one is built from the OS release,
        // e.g. release "14" gives "Mozilla/5.0 (Linux; Android 14)".
        val useragent = try {
            WebSettings.getDefaultUserAgent(context)
        } catch (e: Exception) {
            val osv = Build.VERSION.RELEASE
            "Mozilla/5.0 (Linux; Android $osv)"
        }

        // width and height here are physical pixels with their density, unlike the dp values from
        // getScreenVirtualWidthAndHeight.
        return DeviceData(
            pxRatio = context.resources.displayMetrics.density,
            width = context.resources.displayMetrics.widthPixels,
            height = context.resources.displayMetrics.heightPixels,
            manufacturer = Build.MANUFACTURER,
            model = Build.MODEL,
            hardware = Build.HARDWARE,
            os = "android",
            osVersion = Build.VERSION.RELEASE,
            language = Locale.getDefault().language,

            userAgent = useragent,
            mccMnc = getMccMnc(telephonyManager)?.nullIfEmpty(),
            carrier = telephonyManager.networkOperatorName,
            connectionType = getConnectionType(),
            adId = advertisingId,
            limitAdTrackingEnabled = isLimitAdTrackingEnabled,
            publisherID = appSetId,
            mediation = this.sdkPlugin.mediationSource,
            appSetId = appSetId,
            appSetIdScope = appSetIdScope
        )
    }

    private fun getConnectionType(): Int? {
        val activeNetworkInfo: NetworkInfo?
        val connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Without ACCESS_NETWORK_STATE the active network is treated as absent, so the result
        // becomes null rather than throwing.
        activeNetworkInfo = if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
            == PackageManager.PERMISSION_GRANTED
        ) {
            connectivityManager.activeNetworkInfo
        } else {
            null
        }

        // Returns null when there is no active network or when it is not connected.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
            return null
        }

        // Mobile network types count as cellular; any other connected type counts as Wi-Fi.
        return when (activeNetworkInfo.type) {
            ConnectivityManager.TYPE_MOBILE,
            ConnectivityManager.TYPE_MOBILE_DUN,
            ConnectivityManager.TYPE_MOBILE_HIPRI,
            ConnectivityManager.TYPE_MOBILE_MMS,
            ConnectivityManager.TYPE_MOBILE_SUPL -> CONNECTION_TYPE_CELL_UNKNOWN_G

            else -> CONNECTION_TYPE_WIFI
        }
    }

    /**
     * The operator string is split after its first three digits, e.g. "310260" gives "310-260";
     * strings of three characters or fewer give null.
     */
    private fun getMccMnc(telephonyManager: TelephonyManager): String? {
        val networkOperator = telephonyManager.networkOperator
        if (networkOperator.isNotEmpty() && networkOperator.length > 3) {
            val mcc = networkOperator.substring(0, 3)
            val mnc = networkOperator.substring(3)
            return "$mcc-$mnc"
        }
        return null
    }

    /**
     * Returns the configuration's current width and height in dp, in that order.
     */
    override fun getScreenVirtualWidthAndHeight(): Pair<Int, Int> {
        val configuration = context.resources.configuration
        return Pair(
            configuration.screenWidthDp,
            configuration.screenHeightDp
        )
    }

    /**
     * These are the only two non-null values getConnectionType can return.
     */
    companion object {
        const val CONNECTION_TYPE_WIFI = 2
        const val CONNECTION_TYPE_CELL_UNKNOWN_G = 3
    }
}
