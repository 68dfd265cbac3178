/*
 * Scene kinds, where WEB_VIEW is serialized under the name WebView.
 */
package com.solrivia.mobile.ads.scene

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SceneType {
    @SerialName("WebView")
    WEB_VIEW
}
