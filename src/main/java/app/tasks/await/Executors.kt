package app.tasks.await

import java.util.concurrent.Executor

/** Executors that TaskAwaiter hands completion listeners to. */
internal object Executors {
    /** Runs each command at once on the thread that completes the task. */
    val executor: Executor = Executor { it.run() }
}
