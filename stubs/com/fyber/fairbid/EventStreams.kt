/* Stand-in for the FairBid ad SDK's extension subscribe (listen to an EventStream on an executor). */
package com.fyber.fairbid

import com.fyber.fairbid.common.lifecycle.EventStream
import java.util.concurrent.Executor

fun <T> EventStream<T>.subscribe(executor: Executor, listener: (T) -> Unit) = addListener(executor, listener)
