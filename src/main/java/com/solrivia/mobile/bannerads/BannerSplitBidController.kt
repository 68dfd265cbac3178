/*
 * Runs banner split bidding by delegating to a SplitBidFlow built over this scope and ad service.
 * Callers run bid, in callback or suspending form, then pass a successful result to load. The flow
 * reports through onRender or onFailed. It checks isDestroyed through a lambda, so destroy stops
 * further work.
 */
package com.solrivia.mobile.bannerads


import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import com.solrivia.mobile.BidResult
import com.solrivia.mobile.SplitBidFlow
import com.solrivia.mobile.ads.AdService
import com.solrivia.mobile.ads.AdSize
import com.solrivia.mobile.solriviaNowMs

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 横幅广告的拆分竞价流程控制器,具体流程委托给 [SplitBidFlow]。
 */
class BannerSplitBidController(
    private val adService: AdService,
    private val scope: CoroutineScope
) {

    /**
     * The default scope runs on the main dispatcher with a SupervisorJob, so one failed child does
     * not cancel its siblings, and crashHandler receives uncaught exceptions.
     */
    constructor(adService: AdService) : this(
        adService,
        CoroutineScope(Dispatchers.Main + CoroutineName("SolriviaBannerSplitBid") + SupervisorJob(null) + crashHandler)
    )

    /**
     * The lambdas read onFailed and onRender when they fire, so callbacks set after construction
     * still apply; a null callback drops the event.
     */
    private val flow = SplitBidFlow<ShowDescriptor>(
        scope,
        adService,
        ::flowLog,
        { isDestroyed },
        { error -> onFailed?.invoke(error) },
        { requestId, descriptor -> onRender?.invoke(requestId, descriptor) }
    )

    // 展示所需的广告尺寸与竞价结果。
    class ShowDescriptor(val adSize: AdSize, val result: AdService.Result.Success)

    ////////////////////////////////////////////////////////////////////////////////
    // 外抛回调
    ////////////////////////////////////////////////////////////////////////////////

    /** 需要渲染时回调：请求 id + 展示描述。 */
    var onRender: ((requestId: String, descriptor: ShowDescriptor) -> Unit)? = null
    /** 失败时回调：错误信息。 */
    var onFailed: ((error: String) -> Unit)? = null

    /**
     * 是否已销毁；置 true 后 [destroy] 不再重复清理。
     */
    @Volatile
    private var isDestroyed = false

    /** 异步上报流程日志,时间戳在调用时取得。 */
    private fun flowLog(event: String, detail: String? = null) {
        // The timestamp is taken before launching, so the log records when the event happened, not
        // when the coroutine runs.
        val ts = solriviaNowMs()
        scope.launch {
            adService.sendLog(event, null, null, ts, detail)
        }
    }

    /**
     * 发起竞价,结果通过 [callback] 返回。
     */
    fun bid(
        loadParams: AdService.LoadParams,
        callback: (bidResult: BidResult) -> Unit
    ) {
        // The callback form gives the flow a block that calls the suspending overload below.
        flow.bid(callback) { bid(loadParams) }
    }

    suspend fun bid(params: AdService.LoadParams): BidResult {
        return flow.bid(params) { result ->
            val adSize = params.adSize ?: AdSize.BANNER_320x50
            ShowDescriptor(adSize, result)
        }
    }

    fun load(bidResult: BidResult.Success) {
        flow.load(bidResult)
    }

    internal suspend fun <R> renderGuard(
        onError: suspend (Throwable) -> R,
        block: suspend () -> R,
    ): R = flow.renderGuard(onError, block)

    internal suspend fun routeDisplayTracking(requestId: String) {
        // A false result is only logged, not raised.
        if (!adService.setDisplayedBid(requestId)) {
            flowLog("bidding-load", "setDisplayedBid evaluate failed")
        }
    }

    fun destroy() {
        if (isDestroyed) return
        isDestroyed = true
        flow.clear()
    }

    private companion object {
        // 未捕获的协程异常仅打印堆栈。
        private val crashHandler = CoroutineExceptionHandler { _, e -> e.printStackTrace() }
    }
}
