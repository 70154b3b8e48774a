// Stand-in for MiPush's MiPushCommandMessage (Xiaomi's MiPush SDK, a push service that can't be had
// here): the result of a command (register, set alias, ...) as MiPush hands it to the app's receiver.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No reason or category is kept here, unlike MiPush's message, which carries both.
 */
public class MiPushCommandMessage implements Serializable {
    private final String command;
    private final ArrayList<String> commandArguments;
    private final long resultCode;

    public MiPushCommandMessage(String command, List<String> commandArguments, long resultCode) {
        this.command = command;
        this.commandArguments = new ArrayList<>(commandArguments);
        this.resultCode = resultCode;
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "command={" + command + "},resultCode={" + resultCode + "},commandArguments={" + commandArguments + "}";
    }
}
