/*
 * Bridges native ad requests and ad lifecycle events to an adService object that runs inside a
 * JavaScript engine. load waits for SDK init and merges the caller's options with the privacy
 * params and custom props held in InitParamsHolder. It sends the result as escaped JSON in a
 * template literal, then decodes the returned JSON into LoadResult and wraps it as Success or
 * Failure. The other methods forward events, bid notifications and log events as interpolated
 * script calls, placing escaped string arguments in backticks. Only load calls
 * javaScriptEngine.start(); the other methods evaluate scripts without starting the engine.
 */
package com.solrivia.mobile.ads

import com.solrivia.mobile.SolriviaMobileInternal
import com.solrivia.mobile.InitParamsHolder
import com.solrivia.mobile.PrivacyParams
import com.solrivia.mobile.ResponseData
import com.solrivia.mobile.ads.scene.Scene
import com.solrivia.mobile.js.JavaScriptEngine
import com.solrivia.mobile.js.JavaScriptEngine.EvaluateFailure
import com.solrivia.mobile.js.JavaScriptEngine.EvaluateSuccess
import com.solrivia.mobile.js.defaultJson
import com.solrivia.mobile.js.escapeForJs
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/**
 * A null solriviaMobileInternal makes load fail at once with "Solrivia SDK not initialized",
 * without touching the engine.
 */
class AdService(
    private val solriviaMobileInternal: SolriviaMobileInternal?,
    private val javaScriptEngine: JavaScriptEngine,
) {
    /**
     * Outcome of load, so callers never need to inspect LoadResult.error themselves.
     */
    sealed class Result {
        data class Success(val loadResult: LoadResult) : Result()
        data class Failure(val error: String?) : Result()
    }

    /**
     * Caller-facing request options; load copies every field into LoadPayload rather than
     * serializing this class directly.
     */
    @Serializable
    data class LoadParams(
        val adSize: AdSize? = null,
        val rewarded: Boolean? = false,
        val bidFloor: Double? = null,
        val placementName: String? = null,
        val testMode: Boolean? = null,
        val testGaid: String? = null,
        val userId: String? = null,
        val age: Int? = null,
        val gender: String? = null,
        val bidOnly: Boolean? = null,
    ) {
        companion object {
            /**
             * bidOnly false is mapped to null rather than false, so the field is only ever true or
             * null when built here.
             */
            fun from(loadParams: com.solrivia.mobile.LoadParams, adSize: AdSize, rewarded: Boolean, bidOnly: Boolean = false):
                    LoadParams = LoadParams(
                adSize,
                rewarded,
                loadParams.bidFloor,
                loadParams.placementName,
                loadParams.testMode,
                loadParams.testGaid,
                loadParams.userId,
                loadParams.age,
                loadParams.gender,
                if (bidOnly) true else null,
            )
        }
    }

    /**
     * Built only inside load: the request fields plus privacyParams and customProps taken from the
     * init params.
     */
    @Serializable
    private data class LoadPayload(
        val adSize: AdSize? = null,
        val rewarded: Boolean? = false,
        val bidFloor: Double? = null,
        val placementName: String? = null,
        val testMode: Boolean? = null,
        val testGaid: String? = null,
        val userId: String? = null,
        val age: Int? = null,
        val gender: String? = null,
        val privacyParams: PrivacyParams? = null,
        val customProps: Map<String, String>? = null,
        val bidOnly: Boolean? = null,
    )

    /**
     * Decoded from the script's JSON result; a non-null error turns the whole load into Failure
     * even when scenes are present.
     */
    @Serializable
    data class LoadResult(
        val responseInfo: ResponseData? = null,
        val scenes: List<Scene>? = null,
        val fallbackScene: Scene? = null,
        val error: String? = null,
    )

    /**
     * The whole body runs on Dispatchers.IO, including awaiting init and evaluating the script.
     */
    suspend fun load(params: LoadParams = LoadParams()): Result = withContext(Dispatchers.IO) {
        try {
            // The local copy lets the nullable property be smart-cast after the early return.
            val solriviaMobileInternal = solriviaMobileInternal
                ?: return@withContext Result.Failure("Solrivia SDK not initialized")
            // Awaited before InitParamsHolder is read, so the holder is read only after this call
            // returns.
            solriviaMobileInternal.awaitInit()
            // When params is null, privacyParams and customProps are sent as null.
            val initParams = InitParamsHolder.params
            val loadPayload = LoadPayload(
                adSize = params.adSize,
                rewarded = params.rewarded,
                bidFloor = params.bidFloor,
                placementName = params.placementName,
                testMode = params.testMode,
                testGaid = params.testGaid,
                userId = params.userId,
                age = params.age,
                gender = params.gender,
                privacyParams = initParams?.privacyParams,
                customProps = initParams?.customProps,
                bidOnly = params.bidOnly,
            )

            // Escaping lets the JSON text sit inside a backtick template literal without ending it
            // early; the script then rebuilds the object with JSON.parse.
            val loadPayloadJson = escapeForJs(
                defaultJson.encodeToString(loadPayload)
            )
            javaScriptEngine.start()
            val evaluationResult = javaScriptEngine.evaluateJavaScript("adService.load(JSON.parse(`$loadPayloadJson`));")

            // An evaluation failure is turned into a LoadResult carrying the error, so both
            // branches meet at the single error check below.
            val loadResult: LoadResult = when (evaluationResult) {
                is EvaluateFailure -> {
                    LoadResult(
                        error = evaluationResult.error
                    )
                }

                is EvaluateSuccess -> defaultJson.decodeFromString<LoadResult>(
                    evaluationResult.result
                )
            }

            // Any non-null error, even an empty string, yields Failure.
            loadResult.error?.let {
                return@withContext Result.Failure(it)
            }

            Result.Success(loadResult)
        } catch (e: CancellationException) {
            throw e
        } catch (e: IllegalStateException) {
            // any IllegalStateException is reported as the SDK not being initialized
            sendLog("bid-failed", 2, "Solrivia SDK not initialized")
            Result.Failure("Solrivia SDK not initialized")
        } catch (e: Throwable) {
            // Other errors, including JSON decoding failures, are logged with code 10002; a null
            // message is logged as undefined but returned as "unknown error".
            sendLog("bid-failed", 10002, e.message)
            Result.Failure(e.message ?: "unknown error")
        }
    }

    suspend fun onAdDisplay() {
        javaScriptEngine.evaluateJavaScript("adService.onAdDisplay()")
    }

    suspend fun onAdLoad() {
        javaScriptEngine.evaluateJavaScript("adService.onAdLoad()")
    }

    suspend fun onAdClose() {
        javaScriptEngine.evaluateJavaScript("adService.onAdClose()")
    }

    suspend fun onAdError(message: String) {
        javaScriptEngine.evaluateJavaScript("adService.onAdError(`${escapeForJs(message)}`)")
    }

    suspend fun onAdClick() {
        javaScriptEngine.evaluateJavaScript("adService.onAdClick()")
    }

    suspend fun onSceneError(sceneId: Int, message: String?) {
        // A null message is interpolated by Kotlin as the text null, so the script receives the
        // string null inside the backticks.
        javaScriptEngine.evaluateJavaScript("adService.onSceneError($sceneId, `${message?.let { escapeForJs(it) }}`)")
    }

    suspend fun onSceneClick(sceneId: Int, data: String?) {
        javaScriptEngine.evaluateJavaScript("adService.onSceneClick($sceneId, `${data?.let { escapeForJs(it) }}`)")
    }

    suspend fun onSceneElementClick(sceneId: Int, elementId: Int) {
        // Both ids are numbers, so they are inserted unquoted.
        javaScriptEngine.evaluateJavaScript("adService.onSceneElementClick($sceneId, $elementId)")
    }

    /**
     * The Boolean tells only whether evaluation succeeded, not what the script returned.
     */
    suspend fun setDisplayedBid(bidId: String): Boolean {
        val result = javaScriptEngine.evaluateJavaScript("adService.setDisplayedBid(`${escapeForJs(bidId)}`)")
        return result is EvaluateSuccess
    }

    suspend fun notifyBidLoss(bidId: String, winner: String, bidPrice: Double): Boolean {
        // The script takes winner, price and then bidId, an order that differs from this method's
        // parameters; a price of 1.5 is written as 1.5.
        val result = javaScriptEngine.evaluateJavaScript(
            "adService.notifyBidLoss(`${escapeForJs(winner)}`, $bidPrice, `${escapeForJs(bidId)}`)"
        )
        return result is EvaluateSuccess
    }

    suspend fun notifyBidWin(bidId: String): Boolean {
        val result = javaScriptEngine.evaluateJavaScript("adService.notifyBidWin(`${escapeForJs(bidId)}`)")
        return result is EvaluateSuccess
    }

    suspend fun releaseBid(bidId: String): Boolean {
        val result = javaScriptEngine.evaluateJavaScript("adService.releaseBid(`${escapeForJs(bidId)}`)")
        return result is EvaluateSuccess
    }

    /**
     * A failure is only printed and never thrown, so teardown continues.
     */
    suspend fun onDestroy() {
        val result = javaScriptEngine.evaluateJavaScript("adService.onDestroy()")
        if (result is EvaluateFailure) {
            println("Solrivia: AdService.onDestroy failed: ${result.error}")
        }
    }

    /**
     * Null arguments become the JS literal undefined, not a string. The script order is event,
     * code, message, detail, number. For example, sendLog("bid-failed", 2, "x") yields
     * adService.sendEvent(`bid-failed`, 2, `x`, undefined, undefined) when escaping leaves those
     * texts unchanged.
     */
    suspend fun sendLog(event: String?, code: Int?, message: String?, number: Long? = null, detail: String? = null) {
        val codeString = code?.toString() ?: "undefined"
        val messageString = message?.let { "`${escapeForJs(it)}`" } ?: "undefined"
        val eventString = event?.let { "`${escapeForJs(it)}`" } ?: "undefined"
        val detailString = detail?.let { "`${escapeForJs(it)}`" } ?: "undefined"
        val numberString = number?.toString() ?: "undefined"
        javaScriptEngine.evaluateJavaScript(
            "adService.sendEvent($eventString, $codeString, $messageString, $detailString, $numberString)"
        )
    }
}
