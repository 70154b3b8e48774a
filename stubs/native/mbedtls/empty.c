/* Stand-in for the libmbedtls native library that TWebSocketNative loads before libTTWebSocket: empty, the websocket work is done by Debian's libwebsockets, which the TTWebSocket stand-in links. */
