/*
 * Serializable sealed base for scenes, where each subclass supplies its nullable scene type.
 */
package com.solrivia.mobile.ads.scene

import kotlinx.serialization.Serializable

@Serializable
sealed class Scene {
    abstract val type: SceneType?
}
