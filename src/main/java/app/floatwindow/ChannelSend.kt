/*
 * Sends to a channel from non-suspending code, blocking the thread only when needed.
 */
package app.floatwindow

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.runBlocking

/**
 * Blocking version of [SendChannel.send].
 */
public fun <E> SendChannel<E>.sendBlocking(element: E) {
      if (this.offer(element)) return
      // Reached only when offer refuses the element; waits for a suspending send.
      runBlocking {
         this@sendBlocking.send(element)
      }
   }
