package com.solrivia.mobile.bannerads

import com.solrivia.mobile.ads.AdService
import com.solrivia.mobile.js.JavaScriptEngine
import kotlinx.coroutines.cancel
import java.util.concurrent.CancellationException

/**
 * Notifies the ad service of the destruction, then cancels the banner's own
 * scope and closes the JavaScript engine, also when onDestroy fails or is
 * cancelled.
 */
internal suspend fun destroyScope(
    service: AdService?,
    ownScope: kotlinx.coroutines.CoroutineScope,
    engine: JavaScriptEngine?,
) {
    try {
        service?.onDestroy()
    } catch (ce: CancellationException) {
        // Cleanup is repeated here because rethrowing the cancellation skips the cleanup after the
        // try.
        ownScope.cancel("BannerView destroyed")
        runCatching { engine?.close() }
        throw ce
    } catch (t: Throwable) {
        // Any other failure is only printed, so the cleanup below still runs.
        t.printStackTrace()
    }
    ownScope.cancel("BannerView destroyed")
    runCatching { engine?.close() }
}
