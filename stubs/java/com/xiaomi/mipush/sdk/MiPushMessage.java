// Stand-in for MiPush's MiPushMessage (Xiaomi's MiPush SDK, a push service that can't be had here):
// a message as MiPush hands it to the app's receiver.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Title and description have no setters here, so they stay null; MiPush's message has setters for
 * them.
 */
public class MiPushMessage implements Serializable {
    private String messageId;
    private String title;
    private String description;
    private String content;
    private HashMap<String, String> extra = new HashMap<>();

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = new HashMap<>(extra);
    }

    @Override
    public String toString() {
        return "messageId={" + messageId + "},title={" + title + "},description={" + description
                + "},content={" + content + "},extra={" + extra + "}";
    }
}
