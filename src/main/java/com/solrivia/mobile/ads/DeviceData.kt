/*
 * Describes a device, its network and its advertising identifiers as nullable fields that
 * kotlinx.serialization can encode and decode.
 */
package com.solrivia.mobile.ads

import kotlinx.serialization.Serializable

/**
 * Each field defaults to null except limitAdTrackingEnabled, which defaults to true, so an
 * instance built or decoded without that value reports tracking as limited.
 */
@Serializable
data class DeviceData(
    val pxRatio: Float? = null,
    val width: Int? = null,
    val height: Int? = null,
    val manufacturer: String? = null,
    val model: String? = null,
    val hardware: String? = null,
    val os: String? = null,
    val osVersion: String? = null,
    val language: String? = null,
    val userAgent: String? = null,
    val mccMnc: String? = null,
    val carrier: String? = null,
    val connectionType: Int? = null,
    val adId: String? = null,
    val limitAdTrackingEnabled: Boolean? = true,
    val publisherID: String? = null,
    val attStatus: Int? = null,
    val mediation: String? = null,
    val appSetId: String? = null,
    val appSetIdScope: Int? = null
)
