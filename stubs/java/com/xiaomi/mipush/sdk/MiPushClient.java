// Stand-in for MiPush's MiPushClient (Xiaomi's MiPush SDK, a push service that can't be had here):
// keeps the aliases, user accounts and topics it is set, and the registration id of the last
// successful register result, in the app's preferences, and answers from them. Categories are
// not kept apart.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unlike MiPush, which sends these commands to its server and reports each result later through
 * onCommandResult, the set and unset calls here only change the stored sets at once, and no
 * command result is ever delivered for them.
 */
public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    private static final String PREFERENCES = "mipush";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    static void keepRegId(Context context, String regId) {
        preferences(context).edit().putString("regId", regId).apply();
    }

    public static String getRegId(Context context) {
        return preferences(context).getString("regId", null);
    }

    private static List<String> get(Context context, String kind) {
        return new ArrayList<>(preferences(context).getStringSet(kind, new HashSet<String>()));
    }

    private static void set(Context context, String kind, String value, boolean keep) {
        Set<String> values = new HashSet<>(preferences(context).getStringSet(kind, new HashSet<String>()));
        if (keep) {
            values.add(value);
        } else {
            values.remove(value);
        }
        preferences(context).edit().putStringSet(kind, values).apply();
    }

    public static List<String> getAllAlias(Context context) {
        return get(context, "alias");
    }

    public static List<String> getAllUserAccount(Context context) {
        return get(context, "account");
    }

    public static List<String> getAllTopic(Context context) {
        return get(context, "topic");
    }

    public static void setAlias(Context context, String alias, String category) {
        set(context, "alias", alias, true);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        set(context, "alias", alias, false);
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
        set(context, "account", userAccount, true);
    }

    public static void unsetUserAccount(Context context, String userAccount, String category) {
        set(context, "account", userAccount, false);
    }

    public static void subscribe(Context context, String topic, String category) {
        set(context, "topic", topic, true);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        set(context, "topic", topic, false);
    }
}
