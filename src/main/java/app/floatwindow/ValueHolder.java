/*
 * Protobuf message interface exposing two ByteString payloads and a display text string.
 */
package app.floatwindow;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ValueHolder extends MessageLiteOrBuilder {

    ByteString getContent();

    ByteString getValue();

    String getDisplayText();

}
