package com.solrivia.mobile

/** What the publisher starts the SDK with: its app key, privacy parameters and custom props. */
data class InitParams @JvmOverloads constructor(
    val key: String,
    val privacyParams: PrivacyParams? = null,
    val customProps: Map<String, String>? = null,
)
