/*
 * Adapts between coroutine channels and flows: a broadcast channel becomes a flow through a fresh
 * subscription per collection, a flow becomes a broadcast or produced channel through its
 * channel-flow form, and a receive channel becomes a flow either by receiving or by draining. The
 * draining path runs through emitAll, which forwards every element to the collector and then
 * cancels the channel with whatever failure ended the loop.
 */
@file:JvmName("ChannelFlowKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package app.floatwindow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.internal.asChannelFlow
import kotlinx.coroutines.flow.receiveAsFlow

@FlowPreview
fun <T> BroadcastChannel<T>.broadcastAsFlow(): Flow<T> = object : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // Each collect opens its own subscription, and emitAll cancels that subscription when
        // collection ends or fails.
        collector.emitAll(this@broadcastAsFlow.openSubscription())
    }
}

@FlowPreview
fun <T> Flow<T>.flowBroadcastIn(
    scope: CoroutineScope,
    start: CoroutineStart = CoroutineStart.LAZY
): BroadcastChannel<T> {
    return asChannelFlow().broadcastImpl(scope, start)
}


// The call is kotlinx.coroutines.flow.consumeAsFlow: an explicit import wins over this package.
fun <T> ReceiveChannel<T>.consumeAsFlow(): Flow<T> = consumeAsFlow()


suspend fun <T> FlowCollector<T>.emitAll(
    channel: ReceiveChannel<T>
) = emitAllImpl(channel, true)

private suspend fun <T> FlowCollector<T>.emitAllImpl(
    channel: ReceiveChannel<T>, consume: Boolean
) {
    // Stays null on normal completion, so cancelConsumed then gets no failure cause.
    var cause: Throwable? = null
  try {
      val iterator = channel.iterator()
      // A closed channel ends the loop, and if it carries a cause, hasNext rethrows that cause.
      while (iterator.hasNext()) {
          emit(iterator.next())
      }
  } catch (e: Throwable) {
      cause = e
      throw e
  } finally {
      // Only emitAll passes true, so each of its exits reaches cancelConsumed.
      if (consume) channel.cancelConsumed(cause)
  }

}

@FlowPreview
fun <T> Flow<T>.flowToChannel(
    scope: CoroutineScope
): ReceiveChannel<T> = asChannelFlow().produceImpl(scope)


/**
 * receiveAsFlow leaves the channel open when a collector stops, unlike the draining emitAll path.
 */
fun <T> ReceiveChannel<T>.asFlow(): Flow<T> = receiveAsFlow()
