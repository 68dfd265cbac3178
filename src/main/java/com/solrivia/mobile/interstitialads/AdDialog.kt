/*
 * Describes an interstitial ad dialog: a suspending load takes scenes plus click and error
 * callbacks and returns success or a failure message, then show takes display options and close,
 * display and error callbacks; scenes are switched by index, and dismiss and destroy end it.
 */
package com.solrivia.mobile.interstitialads

import com.solrivia.mobile.ads.scene.Color
import com.solrivia.mobile.ads.scene.Scene

import kotlinx.serialization.Serializable

interface AdDialog {

  @Serializable
  data class LoadProps(
    val scenes: List<Scene>? = null
  )

  data class Events(
    val onClick: ((scene: Int, button: Int) -> Unit)? = null,
    val onWebViewClick: ((scene: Int, url: String?) -> Unit)? = null,
    val onError: ((scene: Int, error: String?) -> Unit)? = null
  )

  data class ShowEvents(
    val onDialogClose: (() -> Unit)? = null,
    val onDisplayed: (() -> Unit)? = null,
    val onError: ((String) -> Unit)? = null
  )

  sealed class LoadResult

  object LoadSuccess : LoadResult()

  data class LoadFailure(val error: String) : LoadResult()

  @Serializable
  data class ShowProps(
    val preventSystemClose: Boolean? = true,
    val backgroundColor: Color? = null
  )

  suspend fun load(props: LoadProps, events: Events): LoadResult

  fun show(props: ShowProps, events: ShowEvents)

  fun switchScene(sceneIndex: Int)

  fun dismiss()

  /**
   * Has an empty default body, so implementers need not override it.
   */
  fun destroy() {}
}
