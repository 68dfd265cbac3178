/*
 * Gathers a snapshot of device state for the script layer: locale tags, storage, airplane and
 * sound modes, battery, display, audio outputs, root indicators, timing and RAM, plus the app's
 * min SDK and Kotlin version. getDeviceContext runs each private probe once per call and packs the
 * results into DeviceContext and an appExt string map. Most probes wrap their reads in runCatching
 * or null checks, so an unavailable service or setting usually becomes null or false instead of an
 * exception. System services are looked up afresh through getters, and nothing is kept between
 * calls.
 */
package com.solrivia.mobile.js

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.BatteryManager
import android.os.LocaleList
import android.os.PowerManager
import android.os.StatFs
import android.os.SystemClock
import android.provider.Settings

import com.solrivia.mobile.js.modules.DeviceContext
import com.solrivia.mobile.js.modules.DeviceContextExt
import com.solrivia.mobile.js.modules.DeviceContextServiceBase

import java.io.File

import kotlin.KotlinVersion

@Suppress("DEPRECATION")
class AndroidDeviceContextService(
    private val context: Context,
) : DeviceContextServiceBase() {

    companion object {
        private const val MILLIS_IN_SECOND = 1000L
        private const val PERCENT_NORMALIZER = 100.0
        private const val MAX_BRIGHTNESS = 255.0
        /**
         * 1048576 is 1024 × 1024, so the storage results are in mebibytes.
         */
        private const val BYTE_IN_MEGABYTE = 1048576.0
        private const val DEVICE_NAME = "device_name"

        /**
         * If any one of these files exists, the device is reported as rooted.
         */
        private val ROOT_PATHS = arrayOf(
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
        )
    }

    /**
     * Each getter calls getSystemService on every access; a null service makes the dependent
     * probes return null or false.
     */
    private val audioManager get() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
    private val batteryManager get() = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
    private val powerManager get() = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
    private val notificationManager get() = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

    override fun getDeviceContext(): DeviceContext {
        // Nothing is cached, so every field reflects the moment of this call.
        return DeviceContext(
            ext = DeviceContextExt(
                inputLanguage = getInstalledApps(),
                diskSpaceMb = getStorageFreeMb(),
                totalDiskMb = getStorageTotalMb(),
                airplane = getIsAirplaneModeOn(),
                dnd = getIsInFocusModeOn(),
                batteryLevel = getBatteryLevel(),
                charging = getIsBatteryCharging(),
                batterySaver = getIsBatterySaver(),
                darkMode = getIsDarkModeEnabled(),
                ringMute = getIsInZenMode(),
                deviceName = getDeviceName(),
                timeSec = getCurrentTimeSeconds(),
                headset = getIsHeadphonesConnected(),
                headsetName = getConnectedDeviceBluetoothName(),
                screenBright = getScreenBrightness(),
                jailbreak = getIsRooted(),
                lastBootUpMs = getBootTimeMillis(),
                totalMemBytes = getRamTotal(),
            ),
            appExt = mapOf(
                "min_api_level" to getMinAppVersion(),
                "kotlin_version" to getKotlinVersion(),
            ),
        )
    }

    /**
     * 1 means on; Settings.Global.getInt without a default throws when the setting is missing,
     * which becomes null.
     */
    private fun getIsAirplaneModeOn(): Boolean? = runCatching {
        Settings.Global.getInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON) == 1
    }.getOrNull()

    private fun getIsInFocusModeOn(): Boolean? {
        val nm = notificationManager ?: return null
        return runCatching {
            // Only filter value 3 counts as on; without policy access the answer is null (unknown)
            // rather than false.
            if (nm.isNotificationPolicyAccessGranted) nm.currentInterruptionFilter == 3 else null
        }.getOrNull()
    }

    /**
     * Null when the audio service is missing, which getIsInZenMode then reports as false.
     */
    private fun getRingerMode(): Int? = audioManager?.ringerMode

    // Silent (0) or vibrate (1) ringer mode
    private fun getIsInZenMode(): Boolean = getRingerMode()
        ?.takeIf { it == 0 || it == 1 }
        ?.let { true }
        ?: false

    /**
     * Only UI_MODE_NIGHT_YES counts, so an undefined night mode reads as false.
     */
    private fun getIsDarkModeEnabled(): Boolean {
        val config = context.resources.configuration
        return (config.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * The capacity percent is divided by 100 (e.g. 87 gives 0.87), then passed through clamp01 and
     * round2, which accept a nullable value, so a failed read stays null.
     */
    private fun getBatteryLevel(): Double? = runCatching {
        batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }.getOrNull()
        ?.let { percent -> percent / PERCENT_NORMALIZER }
        .clamp01()
        .round2()

    private fun getIsBatteryCharging(): Boolean {
        // Registering a null receiver only returns the last sticky battery broadcast;
        // EXTRA_PLUGGED is 0 when unplugged, and a missing intent also counts as not charging.
        val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        return (intent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0
    }

    private fun getIsBatterySaver(): Boolean? {
        return powerManager?.isPowerSaveMode
    }

    /**
     * The raw brightness setting goes to from0to255ToUnit with MAX_BRIGHTNESS, then to clamp01 and
     * round2; a failed read feeds null into that chain.
     */
    private fun getScreenBrightness(): Double? = runCatching {
        Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
    }.getOrNull()
        .from0to255ToUnit(MAX_BRIGHTNESS)
        .clamp01()
        .round2()

    /**
     * Returns the language tags of the default locale list in priority order, for example
     * ["en-US", "de-DE"].
     */
    private fun getInstalledApps(): List<String> = LocaleList.getDefault().run {
        (0 until size()).map { position -> get(position).toLanguageTag() }
    }

    /**
     * Blocks available to the app on the files-directory partition times block size, e.g. 1000
     * blocks of 4096 bytes give 4096000 / 1048576 ≈ 3.91 MiB; StatFs errors are not caught here.
     */
    private fun getStorageFreeMb(): Double {
        val statFs = StatFs(context.filesDir.absolutePath)
        val blockSizeBytes = statFs.blockSizeLong
        val blocksFree = statFs.availableBlocksLong
        return (blocksFree * blockSizeBytes) / BYTE_IN_MEGABYTE
    }

    /**
     * Same partition as the free-space probe, using the total block count.
     */
    private fun getStorageTotalMb(): Double {
        val statFs = StatFs(context.filesDir.absolutePath)
        val blockSizeBytes = statFs.blockSizeLong
        val blocksTotal = statFs.blockCountLong
        return (blockSizeBytes * blocksTotal) / BYTE_IN_MEGABYTE
    }

    /**
     * Reads the global device_name setting; null if it is absent or the read fails.
     */
    private fun getDeviceName(): String? = runCatching {
        Settings.Global.getString(context.contentResolver, DEVICE_NAME)
    }.getOrNull()

    /**
     * If the activity manager is missing, the new MemoryInfo is never filled and totalMem stays 0.
     */
    private fun getRamTotal(): Long {
        val memoryInfo = ActivityManager.MemoryInfo()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        activityManager?.getMemoryInfo(memoryInfo)
        return memoryInfo.totalMem
    }

    /**
     * Product name of the first Bluetooth A2DP output; null when there is none or no audio
     * service.
     */
    private fun getConnectedDeviceBluetoothName(): String? = audioManager
        ?.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        ?.find { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP }
        ?.productName
        ?.toString()

    /**
     * True if any output is wired headphones, a wired headset or Bluetooth A2DP; the == true
     * comparison turns a null chain into false.
     */
    private fun getIsHeadphonesConnected(): Boolean = audioManager
        ?.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        ?.any { it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
            it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
            it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET } == true

    /**
     * Epoch milliseconds divided by 1000, truncated to whole seconds.
     */
    private fun getCurrentTimeSeconds(): Long = System.currentTimeMillis() / MILLIS_IN_SECOND
    /**
     * Time elapsed since boot, including deep sleep, not a wall-clock timestamp.
     */
    private fun getBootTimeMillis(): Long = SystemClock.elapsedRealtime()

    /**
     * Any failure while checking files, such as a security exception, is reported as not rooted.
     */
    private fun getIsRooted(): Boolean = runCatching { ROOT_PATHS.any { File(it).exists() } }.getOrNull() ?: false

    /**
     * runCatching catches Throwable, so a failed read of minSdkVersion is reported as "0".
     */
    private fun getMinAppVersion(): String = (runCatching { context.applicationInfo.minSdkVersion }.getOrNull() ?: 0).toString()
    /**
     * Runtime stdlib version formatted as major.minor.patch.
     */
    private fun getKotlinVersion(): String = KotlinVersion.CURRENT.toString()
}
