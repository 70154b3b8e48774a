/*
 * Per-socket callbacks, without a socket argument; messages arrive as raw bytes.
 */
package com.dorratro.tt.websockets;

/**
 * Events of one native socket, set through TWebSocketNative.setListener.
 */
public interface ITWebSocketNativeListener {

    void onOpen();

    void onClose();

    void onError();

    void onMessage(byte[] buffer);
}
