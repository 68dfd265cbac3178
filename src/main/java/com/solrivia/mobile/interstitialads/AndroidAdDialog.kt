/*
 * Loads web-view ad scenes into InterstitialView instances and passes the views that loaded to
 * InterstitialAdActivity for display. load must run before show: it keeps the per-scene results in
 * sceneResults, which show reads. dismiss, destroy and any new load destroy those views and clear
 * the list. Indices given to the click and error callbacks count only WebViewScene items, because
 * other scene types are filtered out first.
 */
package com.solrivia.mobile.interstitialads

import android.content.Context

import com.solrivia.mobile.ads.AdView
import com.solrivia.mobile.ads.WebViewChannel
import com.solrivia.mobile.ads.scene.WebViewScene
import com.solrivia.mobile.js.ktx.toColor

class AndroidAdDialog(
    private val context: Context,
    private val webViewChannel: WebViewChannel,
) : AdDialog {

    /**
     * Holds results only from a load whose last scene succeeded, and is empty otherwise, which
     * show reports as nothing loaded.
     */
    private var sceneResults: List<AdView.LoadResult> = emptyList()

    override suspend fun load(props: AdDialog.LoadProps, events: AdDialog.Events): AdDialog.LoadResult {
        // A null scenes list fails at once and also drops any views kept from an earlier load.
        val scenes = props.scenes ?: return AdDialog.LoadFailure("scenes is empty").also {
            destroySceneViews()
        }

        val results = scenes.filterIsInstance<WebViewScene>().mapIndexed { i, scene ->
            val view = InterstitialView(context, scene, webViewChannel)
            view.onClick = { event -> events.onClick?.invoke(i, event) }
            view.onWebViewClick = { event -> events.onWebViewClick?.invoke(i, event) }
            // Lets a scene view ask the activity to move to another scene by index.
            view.onSwitchScene = ::switchScene
            val result = view.load()
            if (result is AdView.LoadFailure) {
                // A failing scene is reported, but the remaining scenes still load.
                events.onError?.invoke(i, result.error)
            }
            result
        }

        // The result of the last scene decides the outcome of the whole load.
        return when (val lastResult = results.lastOrNull() ?: return AdDialog.LoadFailure("scenes is empty").also {
            destroySceneViews()
        }) {
            is AdView.LoadSuccess -> {
                // Views from an earlier load are destroyed before the new results replace them.
                destroySceneViews()
                sceneResults = results
                AdDialog.LoadSuccess
            }

            is AdView.LoadFailure -> {
                // On failure the newly built views are destroyed as well as the kept ones, so no
                // view survives a failed load.
                destroyViews(results)
                destroySceneViews()
                AdDialog.LoadFailure(lastResult.error)
            }
        }
    }

    override fun show(props: AdDialog.ShowProps, events: AdDialog.ShowEvents) {
        if (sceneResults.isEmpty()) {
            events.onError?.invoke("nothing loaded")
        } else {
            // Failed scenes are left out, so results of [failure, success] give the activity one
            // view.
            val scenes = sceneResults.filterIsInstance<AdView.LoadSuccess>().map { it.view }
            if (scenes.isNotEmpty()) {
                InterstitialAdActivity.start(
                    context, scenes, InterstitialAdActivity.Props(
                        props.preventSystemClose,
                        props.backgroundColor?.toColor(),
                        events
                    )
                )
            } else {
                events.onError?.invoke("nothing loaded")
            }
        }
    }

    override fun switchScene(index: Int) {
        InterstitialAdActivity.switchScene(index)
    }

    override fun dismiss() {
        InterstitialAdActivity.dismiss()
        destroySceneViews()
    }

    override fun destroy() {
        destroySceneViews()
    }

    private fun destroySceneViews() {
        destroyViews(sceneResults)
        sceneResults = emptyList()
    }

    private fun destroyViews(results: List<AdView.LoadResult>) {
        results.filterIsInstance<AdView.LoadSuccess>().forEach { result ->
            runCatching { result.view.destroy() }
        }
    }
}
