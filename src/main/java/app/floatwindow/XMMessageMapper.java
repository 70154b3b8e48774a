/*
 * Flattens a MiPush message into a String-keyed map of its id, title, description, content and
 * extras.
 */
package app.floatwindow;

import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * A MiPush message as a map for Dart.
 */
public final class XMMessageMapper {

    private XMMessageMapper() {
    }

    public static Map<String, Object> toMap(MiPushMessage message) {
        Map<String, Object> map = new HashMap<>();
        map.put("messageId", message.getMessageId());
        map.put("title", message.getTitle());
        map.put("description", message.getDescription());
        map.put("content", message.getContent());
        // The extras are copied into a new HashMap, so the result holds its own map.
        map.put("extra", new HashMap<>(message.getExtra()));
        return map;
    }
}
