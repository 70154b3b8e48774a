// Stand-in for Flutter's StandardMessageCodec (io.flutter:flutter_embedding, the engine can't run
// here): messages stay in the process, so values are handed over as they are and never encoded.
package io.flutter.plugin.common;

public class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
