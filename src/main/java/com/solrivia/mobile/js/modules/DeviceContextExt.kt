package com.solrivia.mobile.js.modules

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Extended device context fields. All fields are optional and default to null.
 */
@Serializable
data class DeviceContextExt(
    @SerialName("inputlanguage") val inputLanguage: List<String>? = null,
    @SerialName("diskspace") val diskSpaceMb: Double? = null,
    @SerialName("totaldisk") val totalDiskMb: Double? = null,
    @SerialName("ringmute") val ringMute: Boolean? = null,
    val charging: Boolean? = null,
    @SerialName("batterylevel") val batteryLevel: Double? = null,
    @SerialName("batterysaver") val batterySaver: Boolean? = null,
    @SerialName("darkmode") val darkMode: Boolean? = null,
    val airplane: Boolean? = null,
    val dnd: Boolean? = null,
    @SerialName("devicename") val deviceName: String? = null,
    @SerialName("time") val timeSec: Long? = null,
    val headset: Boolean? = null,
    @SerialName("headsetname") val headsetName: String? = null,
    @SerialName("screenbright") val screenBright: Double? = null,
    val jailbreak: Boolean? = null,
    @SerialName("lastbootup") val lastBootUpMs: Long? = null,
    @SerialName("totalmem") val totalMemBytes: Long? = null
)
