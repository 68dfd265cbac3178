/*
 * Suspends a coroutine until a Play services Task finishes, returning its result or rethrowing its
 * failure. An already completed task is answered at once without suspending; otherwise a
 * completion listener on Executors.executor resumes the continuation. A cancelled task becomes
 * coroutine cancellation, and when a token source is passed in, cancelling the coroutine cancels
 * that source too.
 */
package app.tasks.await

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object TaskAwaiter {
    suspend fun <T> Task<T>.await(): T {
        return awaitInternal()
    }

    private suspend fun <T> Task<T>.awaitInternal(cancellationTokenSource: CancellationTokenSource? = null): T =
        if (isComplete) {
            // The exception is checked before isCanceled, so a failed task rethrows its own
            // exception rather than reporting cancellation.
            val e = exception
            if (e == null) {
                @Suppress("UNCHECKED_CAST")
                if (isCanceled) throw CancellationException("Task $this was cancelled normally.") else result as T
            } else {
                throw e
            }
        } else {
            suspendCancellableCoroutine { cont ->
                addOnCompleteListener(Executors.executor) { task ->
                    val e = task.exception
                    if (e == null) {
                        @Suppress("UNCHECKED_CAST")
                        if (task.isCanceled) cont.cancel() else cont.resume(task.result)
                    } else {
                        cont.resumeWithException(e)
                    }
                }

                // Cancelling the coroutine also cancels the token source
                if (cancellationTokenSource != null) cont.invokeOnCancellation {
                    cancellationTokenSource.cancel()
                }
            }
        }
}
