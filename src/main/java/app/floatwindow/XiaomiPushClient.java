package app.floatwindow;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * The MiPush client calls of the Xiaomi push handlers.
 */
public final class XiaomiPushClient {

    private XiaomiPushClient() {
    }

    public static List<String> getAllAlias(Context context) {
        return MiPushClient.getAllAlias(context);
    }

    public static List<String> getAllTopic(Context context) {
        return MiPushClient.getAllTopic(context);
    }

    public static List<String> getAllUserAccount(Context context) {
        return MiPushClient.getAllUserAccount(context);
    }

    public static String getRegId(Context context) {
        return MiPushClient.getRegId(context);
    }

    public static void setAlias(Context context, String alias, String category) {
        MiPushClient.setAlias(context, alias, category);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        MiPushClient.unsetAlias(context, alias, category);
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
        MiPushClient.setUserAccount(context, userAccount, category);
    }

    public static void unsetUserAccount(Context context, String userAccount, String category) {
        MiPushClient.unsetUserAccount(context, userAccount, category);
    }

    public static void subscribe(Context context, String topic, String category) {
        MiPushClient.subscribe(context, topic, category);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        MiPushClient.unsubscribe(context, topic, category);
    }
}
