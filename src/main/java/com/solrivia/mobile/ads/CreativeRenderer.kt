package com.solrivia.mobile.ads

import com.solrivia.mobile.ads.scene.Scene

/**
 * Renders [scenes] via [render]; if the outcome isn't [ok] and a [fallback] exists, logs the bad
 * creative, retries with the fallback, and logs fallback-shown on success.
 */
internal suspend fun <T> AdService.renderWithFallback(
    scenes: List<Scene>?,
    fallback: Scene?,
    ok: (T) -> Boolean,
    errorMessage: (T) -> String?,
    render: suspend (List<Scene>?) -> T,
): T {
    val primary = render(scenes)
    // The primary result is returned unchanged when it is ok or there is no fallback.
    if (ok(primary) || fallback == null) return primary

    CreativeLog.run { badCreative(errorMessage(primary)) }

    // The fallback renders alone. Its result is returned even if not ok.
    val result = render(listOf(fallback))
    if (ok(result)) CreativeLog.run { fallbackShown() }

    return result
}
