/*
 * Serializable Scene subtype carrying web content, timeout, element template, bid extensions and
 * an MRAID environment, with every field optional.
 */
package com.solrivia.mobile.ads.scene

import com.solrivia.mobile.ads.mraid.MraidEnv
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName WebView labels this subtype for polymorphic Scene decoding; clickBrowser uses
 * ClickBrowserSerializer instead of the generated serializer.
 */
@Serializable
@SerialName("WebView")
data class WebViewScene(
    override val type: SceneType? = SceneType.WEB_VIEW,
    val baseUrl: String? = null,
    val html: String? = null,
    val timeoutMsec: Long? = null,
    val template: List<Element>? = null,
    val skadn: BidExtSkadn? = null,
    val aak: BidExtAak? = null,
    val mraidEnv: MraidEnv? = null,
    @Serializable(with = ClickBrowserSerializer::class)
    val clickBrowser: BidExtClickBrowser? = null,
) : Scene()
