/*
 * Starts the JavaScript engine, then passes the init parameters as JSON to a script call and maps
 * the outcome to Success or Failure. An engine failure and a reply with an error field both end as
 * Failure. Thrown exceptions become Failure with their message, except cancellation, which is
 * rethrown.
 */
package com.solrivia.mobile

import com.solrivia.mobile.js.JavaScriptEngine
import com.solrivia.mobile.js.defaultJson
import com.solrivia.mobile.js.escapeForJs
import java.util.concurrent.CancellationException
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class Initialization(
    private val javaScriptEngine: JavaScriptEngine
) {

    sealed class Result {
        object Success : Result()
        data class Failure(val error: String) : Result()
    }

    suspend fun init(params: InitParams): Result {
        // Logs the cause and turns it into a failure, using the fallback when there is no message
        fun err(cause: Throwable?, fallbackMessage: String): Result {
            cause?.printStackTrace()
            return Result.Failure(cause?.message ?: fallbackMessage)
        }

        return try {
            javaScriptEngine.start()

            // The JSON is escaped with escapeForJs before it is placed inside the backtick
            // literal.
            val script =
                "initContext.init(`${defaultJson.encodeToString(params).escapeForJs()}`);"

            val initResult = when (val result = javaScriptEngine.evaluateJavaScript(script)) {
                is JavaScriptEngine.EvaluateSuccess -> {
                    try {
                        defaultJson.decodeFromString<InitResult>(result.result)
                    } catch (e: Throwable) {
                        // Returns from init itself, so an undecodable reply fails with the
                        // exception's message.
                        return err(e, "unknown init error")
                    }
                }

                is JavaScriptEngine.EvaluateFailure -> InitResult(result.error)
            }

            // Engine failures were wrapped into InitResult above, so both paths share this check.
            if (initResult.error != null) {
                Result.Failure(initResult.error)
            } else {
                Result.Success
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not reported as a Failure by the catch
            // below.
            throw e
        } catch (e: Throwable) {
            err(e, "init error")
        }
    }

    @Serializable
    data class InitParams(
        val key: String,
        val sdkPlugin: String,
        val extra: Map<String, @Polymorphic Comparable<*>>? = mapOf()
    )

    /**
     * When the reply has no error field, it decodes to null, which init treats as success.
     */
    @Serializable
    data class InitResult(
        val error: String? = null
    )
}
