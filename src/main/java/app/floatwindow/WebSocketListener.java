/*
 * Callbacks a WebSocketClient makes, each naming the client; messages arrive as raw bytes.
 */
package app.floatwindow;

/**
 * Events of a WebSocketClient.
 */
public interface WebSocketListener {

    void onOpen(WebSocketClient client);

    void onClose(WebSocketClient client);

    void onError(WebSocketClient client);

    void onMessage(WebSocketClient client, byte[] buffer);
}
