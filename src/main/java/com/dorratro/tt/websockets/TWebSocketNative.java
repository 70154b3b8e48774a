/*
 * JNI entry for a native WebSocket client, where each socket is a long handle returned by
 * newObject and passed to every other call. The static block loads the compression, TLS,
 * event-loop and websocket libraries in order, then registers one shared listener object with
 * native code. Per-socket Java listeners are kept in that shared object, keyed by handle, through
 * setListener and removeListener.
 */
package com.dorratro.tt.websockets;

/**
 * WebSocket 本地库的 JNI 入口
 */
public final class TWebSocketNative {

    public static final TWebSocketNative INSTANCE = new TWebSocketNative();
    private static final TWebSocketNativeListener nativeListener = new TWebSocketNativeListener();

    static {
        System.loadLibrary("z");
        System.loadLibrary("mbedcrypto");
        System.loadLibrary("mbedtls");
        System.loadLibrary("mbedx509");
        System.loadLibrary("uv");
        System.loadLibrary("websockets");
        System.loadLibrary("TTWebSocket");
        // initListener needs every library above to be loaded first, and its returned long is not
        // kept.
        INSTANCE.initListener(nativeListener);
    }

    private TWebSocketNative() {
    }

    public final void removeListener(long webSocket) {
        nativeListener.removeListener(webSocket);
    }

    /**
     * Listeners live only in the Java-side map, so registering one makes no native call.
     */
    public final void setListener(long webSocket, ITWebSocketNativeListener listener) {
        nativeListener.addListener(webSocket, listener);
    }

    private final native long initListener(TWebSocketNativeListener listener);

    public final native void close(long webSocket);

    public final native void closeReason(long webSocket, int code, String reason);

    public final native String getTTUdpProtocol();

    public final native boolean isClosed(long webSocket);

    public final native boolean isOpen(long webSocket);

    public final native boolean isUdp(long webSocket);

    public final native long newObject(String url, String protocols, String cafilePath);

    public final native void release(long webSocket);

    public final native void sendByteArray(long webSocket, byte[] byteArray, int len);

    public final native void sendCharArray(long webSocket, char[] charArray, int len);

    public final native void sendStr(long webSocket, String data);
}
