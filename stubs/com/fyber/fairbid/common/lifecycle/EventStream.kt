/* Stand-in for the FairBid ad SDK's EventStream (events handed to listeners on their executors). */
package com.fyber.fairbid.common.lifecycle

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

class EventStream<T> {
    private val listeners = CopyOnWriteArrayList<Pair<Executor, (T) -> Unit>>()

    fun addListener(executor: Executor, listener: (T) -> Unit) {
        listeners.add(executor to listener)
    }
}
