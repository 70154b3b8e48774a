/* Stand-in for the libmbedx509 native library that TWebSocketNative loads before libTTWebSocket: empty, the websocket work is done by Debian's libwebsockets, which the TTWebSocket stand-in links. */
