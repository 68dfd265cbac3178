package com.solrivia.mobile

import kotlinx.serialization.Serializable

/**
 * Privacy and compliance parameters.
 */
@Serializable
data class PrivacyParams @JvmOverloads constructor(
    val coppaEnabled: Boolean = false,
    val subjectToGdpr: Boolean? = null,
    val subjectToCoppa: Boolean? = null,
    val usPrivacyString: String? = null,
    val gppString: String? = null,
    val gppSid: List<Int>? = null,
    val userConsentString: String? = null,
    val subjectToLgpd: Boolean? = null,
) {
    /**
     * Creates a new [PrivacyParams] by overlaying [params] on top of this instance.
     * Non-null values from [params] take precedence; [coppaEnabled] is set if either has it set.
     */
    fun withOverlay(params: PrivacyParams?): PrivacyParams {
        // A null overlay returns this same instance, which is fine because every property is a
        // read-only val.
        if (params == null) return this
        // An overlay can never clear a field back to null or turn coppaEnabled off. Base gdpr=true
        // with overlay null stays true, and overlay false gives false. An empty gppSid list still
        // replaces the base.
        return PrivacyParams(
            coppaEnabled = params.coppaEnabled || this.coppaEnabled,
            subjectToGdpr = params.subjectToGdpr ?: this.subjectToGdpr,
            subjectToCoppa = params.subjectToCoppa ?: this.subjectToCoppa,
            usPrivacyString = params.usPrivacyString ?: this.usPrivacyString,
            gppString = params.gppString ?: this.gppString,
            gppSid = params.gppSid ?: this.gppSid,
            userConsentString = params.userConsentString ?: this.userConsentString,
            subjectToLgpd = params.subjectToLgpd ?: this.subjectToLgpd,
        )
    }
}
