package app.floatwindow

@nz9
fun <T> b2a<T>.broadcastAsFlow(): r3a<T> = object : r3a<T> {
    override suspend fun b(collector: s3a<T>) {
        t3a.h0(collector, this@broadcastAsFlow.k())
    }
}

@nz9
fun <T> r3a<T>.flowBroadcastIn(
    scope: cy9,
    start: fy9 = fy9.LAZY
): b2a<T> {
    return t4a.b(this).d(scope, start)
}


fun <T> w2a<T>.consumeAsFlow(): r3a<T> = o3a(this, true)


suspend fun <T> s3a<T>.emitAll(
    channel: w2a<T>
) = emitAllImpl(channel, true)

private suspend fun <T> s3a<T>.emitAllImpl(
    channel: w2a<T>, consume: Boolean
) {
    // This holds the failure cause for the finally block. It stays null when the channel closes
    // normally.
    var cause: Throwable? = null
  try {
      var receivResult = channel.G()
      while (true) {
          val chanalResult = receivResult.l()
          // A closed result ends the loop, and if it carries a cause, that cause is rethrown.
          if (f3a.j(chanalResult)) {
              val e = f3a.f(chanalResult)
              if (e != null) {
                  throw e
              }
              break
          }
          val result = f3a.g(chanalResult)
          emit(result)
          receivResult = channel.G()
      }
  } catch (e: Throwable) {
      cause = e
      throw e
  } finally {
      // Only emitAll passes true, so each of its exits reaches j2a.r.
      if (consume) j2a.r(channel, cause)
  }

}

@nz9
fun <T> r3a<T>.flowToChannel(
    scope: cy9
): w2a<T> = t4a.b(this).j(scope)


fun <T> w2a<T>.asFlow(): r3a<T> = o3a(this, false)
