/*
 * Carries a bid's skadn extension as a kotlinx.serialization model, with Kotlin property names
 * mapped to the payload's lowercase and snake_case keys.
 */
package com.solrivia.mobile.ads.scene

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so payload keys that are absent decode to null instead of failing.
 */
@Serializable
data class BidExtSkadn(
  val version: String? = null,
  @SerialName("network")
  val network: String? = null,
  val campaign: String? = null,
  @SerialName("itunesitem")
  val itunesItem: String? = null,
  @SerialName("sourceapp")
  val sourceApp: String? = null,
  @SerialName("sourceidentifier")
  val sourceIdentifier: String? = null,
  @SerialName("coarse_conversion_value")
  val coarseConversionValue: String? = null,
  @SerialName("postback_sequence_index")
  val postbackSequenceIndex: Int? = null,
  @SerialName("productpageid")
  val productPageId: String? = null,
  val fidelities: List<Fidelity>? = null,
)
