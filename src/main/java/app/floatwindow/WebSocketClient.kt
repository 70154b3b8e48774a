/*
 * Wraps a native WebSocket object that is reached only through a Long handle. The init block
 * creates the handle from the URL, a comma-joined protocol string and a CA file path, then
 * attaches a native listener to it. Every send, close and state query goes through runSynced,
 * which holds the object's lock and skips the call once release has set the handle back to zero.
 * Native callbacks reach the WebSocketListener through coroutines launched on
 * CoroutineScopeProvider's scope, so listener methods run apart from the native callback thread.
 */
package app.floatwindow

import com.dorratro.tt.websockets.ITWebSocketNativeListener
import com.dorratro.tt.websockets.TWebSocketNative
import kotlinx.coroutines.launch

class WebSocketClient(val url: String, protocolList: List<String>? = null, caFilePath: String = "", private var listener: WebSocketListener? = null) {
    companion object {
        private const val TAG = "TWebSocket"

        val udpProtocol: String
            get() = TWebSocketNative.INSTANCE.getTTUdpProtocol()
    }

    private val nativeListener = NativeListener()
    private var protocols: String = ""
    /**
     * Zero means no usable native object: release writes zero here, and runSynced checks for it
     * before each native call.
     */
    private var socketHandle: Long = 0

    init {
        if (protocolList != null) {
            val buffer = StringBuffer()
            protocolList.forEachIndexed { i, protocol ->
                buffer.append(protocol)

                // No comma is written after the last element, so a list of "a" and "b" becomes
                // "a,b".
                if (i != protocolList.lastIndex) {
                    buffer.append(",")
                }
            }
            protocols = buffer.toString()
            Logger.instance.info(TAG, "protocol $protocols")
        }

        // The handle must exist before setListener, because the listener is registered against
        // this handle.
        socketHandle = TWebSocketNative.INSTANCE.newObject(url, protocols, caFilePath)
        TWebSocketNative.INSTANCE.setListener(socketHandle, nativeListener)
    }

    // Runs the block under the lock, only while the native handle has not been released.
    private fun runSynced(run: (()->Unit)) {
        synchronized(this){
            if (socketHandle != 0L) {
                Logger.instance.info(TAG, "checkNotNullAndSync start")
                run()
                Logger.instance.info(TAG,"checkNotNullAndSync end")
            } else {
                Logger.instance.error(TAG,"checkNotNullAndSync and socket is 0")
            }
        }
    }

    fun close() {
        runSynced{
            TWebSocketNative.INSTANCE.close(socketHandle);
        }
    }
    fun closeWithReason(code: Int, reason: String) {
        runSynced{
            TWebSocketNative.INSTANCE.closeReason(socketHandle, code, reason)
        }
    }

    /**
     * If release has already run, the block is skipped and the default false is returned.
     */
    fun isClosed(): Boolean {
        var result = false
        runSynced{
            result = TWebSocketNative.INSTANCE.isClosed(socketHandle)
        }

        return result;
    }

    fun isOpen(): Boolean {
        var result = false
        runSynced{
            result = TWebSocketNative.INSTANCE.isOpen(socketHandle)
        }

        return result;
    }

    fun isUdp(): Boolean {
        var result = false

        Logger.instance.info(TAG,"check is udp")
        runSynced{
            result = TWebSocketNative.INSTANCE.isUdp(socketHandle)
        }

        Logger.instance.info(TAG,"check is udp end")
        return result;
    }


    /**
     * All three steps run under one lock, so no other call can use the handle between the native
     * release and the reset to zero.
     */
    fun release() {
        runSynced{
            TWebSocketNative.INSTANCE.release(socketHandle)
            TWebSocketNative.INSTANCE.removeListener(socketHandle)
            socketHandle = 0L
        }
    }


    fun sendText(msg: String) {
        runSynced{
            TWebSocketNative.INSTANCE.sendStr(socketHandle, msg)
        }
    }

    fun sendBytes(byteArray: ByteArray) {
        runSynced {
            TWebSocketNative.INSTANCE.sendByteArray(socketHandle, byteArray, byteArray.size)
        }
    }

    fun sendChars(charArray: CharArray) {
        runSynced{
            TWebSocketNative.INSTANCE.sendCharArray(socketHandle, charArray, charArray.size);
        }
    }

    /**
     * Callbacks read listener only when their coroutine runs, so a listener set here also receives
     * callbacks already queued but not yet run.
     */
    fun setListener(listener: WebSocketListener) {
        this.listener = listener
    }

    /**
     * Declared inner so that each callback can reach the enclosing client and its current
     * listener.
     */
    inner class NativeListener : ITWebSocketNativeListener {

        override fun onClose() {
            CoroutineScopeProvider.scope().launch {
                this@WebSocketClient.listener?.onClose(this@WebSocketClient)
            }.start()
        }


        override fun onError() {
            CoroutineScopeProvider.scope().launch  {
                this@WebSocketClient.listener?.onError(this@WebSocketClient)
            }.start()
        }

        override fun onMessage(buffer: ByteArray) {
            CoroutineScopeProvider.scope().launch  {
                this@WebSocketClient.listener?.onMessage(
                    this@WebSocketClient,
                    buffer
                )
            }.start()
        }

        override fun onOpen() {
            CoroutineScopeProvider.scope().launch  {
                this@WebSocketClient.listener?.onOpen(this@WebSocketClient)
            }.start()
        }
    }


}
