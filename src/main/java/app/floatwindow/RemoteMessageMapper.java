/*
 * Copies the fields of an HMS RemoteMessage into a new HashMap under fixed key names that the Dart
 * side reads. Values go in as the getters return them, and HashMap keeps null values, so an absent
 * field still appears as a key.
 */
package app.floatwindow;

import com.huawei.hms.push.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * An HMS message as a map for Dart.
 */
public final class RemoteMessageMapper {

    private RemoteMessageMapper() {
    }

    public static Map<String, Object> toMap(RemoteMessage message) {
        Map<String, Object> map = new HashMap<>();
        map.put("collapseKey", message.getCollapseKey());
        map.put("data", message.getData());
        map.put("dataOfMap", message.getDataOfMap());
        map.put("from", message.getFrom());
        map.put("to", message.getTo());
        map.put("messageId", message.getMessageId());
        map.put("originalUrgency", message.getOriginalUrgency());
        map.put("urgency", message.getUrgency());
        map.put("sentTime", message.getSentTime());
        map.put("messageType", message.getMessageType());
        map.put("ttl", message.getTtl());
        return map;
    }
}
