/*
 * isMainThread compares the current looper with the main one, giving false on threads with no
 * looper; the main Handler is built only on the first post.
 */
package app.floatwindow

import android.os.Handler
import android.os.Looper

/**
 * Main-thread checks for the LiveData helpers.
 */
object Threads {
  private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

  fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

  /**
   * Runs the block at once on the main thread; from any other thread it is posted to the main
   * looper.
   */
  fun runOnMainThread(block: () -> Unit) {
    if (isMainThread()) block() else mainHandler.post { block() }
  }
}
