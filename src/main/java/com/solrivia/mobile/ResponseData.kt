/*
 * Serializable bid response with optional price, request and bid ids, and expiry seconds.
 */
package com.solrivia.mobile

import kotlinx.serialization.Serializable

@Serializable
data class ResponseData(
    val price: Double? = null,
    val requestId: String? = null,
    val bidId: String? = null,
    val expSec: Int? = null
)
