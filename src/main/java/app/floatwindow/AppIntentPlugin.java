/*
 * Answers two calls on a Flutter method channel: reporting how the current activity was launched,
 * and sending its task to the background. The ActivityAware callbacks set the activity reference
 * and clear it on detach, so both calls depend on an attached activity. Without one, the launch
 * query returns an empty map and the move call returns false. Launch info is read from the
 * activity's intent: the raw action, a text or URI payload, every non-null extra as a string, and
 * a short label for the launch source.
 */
package app.floatwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.collections.MapsKt;
import kotlin.TuplesKt;
import org.jetbrains.annotations.NotNull;

public final class AppIntentPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    private static final String TAG = "AppIntentPlugin";
    private static final String XIAOMI_PUSH_ACTION = "com.dorratro.ttchat.xmpush.action";
    private static final String FIREBASE_PUSH_ACTION = "FLUTTER_NOTIFICATION_CLICK";
    private static final String HUAWEI_PUSH_ACTION = "com.dorratro.ttchat.hwpush.action";
    /**
     * Set on attach and reattach, and null between a detach and the next attach; both channel
     * methods read it on each call.
     */
    private Activity activity;
    private MethodChannel channel;

    /**
     * Returns the keys action, data, bundle and action_desc. For example, an ACTION_VIEW intent
     * carrying a URI gives data equal to that URI string and action_desc "deeplink". An
     * ACTION_MAIN intent gives data "" and action_desc "main".
     */
    private final Map<String, Object> getLaunchInfo() {
        Activity currentActivity = this.activity;
        if (currentActivity != null) {
            Intent intent = currentActivity.getIntent();
            // Stays empty unless the action is send or view and the matching payload is present.
            String data = "";
            String action = intent.getAction();
            // A null action becomes "" so the string switch below does not throw on null.
            if (action == null) {
                action = "";
            }
            Map<String, String> bundle = intentExtrasToMap(intent);
            // Default label: the XIAOMI_PUSH_ACTION cases in both the outer and inner switch break
            // without changing it, so they keep this value.
            String actionDesc = "xiaomi_push";

            switch (action) {
                case HUAWEI_PUSH_ACTION:
                    actionDesc = "huawei_push";
                    break;
                case "com.dorratro.ttchat.action":
                    actionDesc = "other";
                    break;
                case Intent.ACTION_MAIN:
                    actionDesc = "main";
                    break;
                case Intent.ACTION_SEND: {
                    String text = intent.getStringExtra(Intent.EXTRA_TEXT);
                    if (text != null) {
                        data = text;
                    }
                    actionDesc = "share";
                    break;
                }
                case Intent.ACTION_VIEW: {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        data = dataString;
                    }
                    actionDesc = "deeplink";
                    break;
                }
                case FIREBASE_PUSH_ACTION:
                    actionDesc = "firebase_push";
                    break;
                case XIAOMI_PUSH_ACTION:
                    break;
                default: {
                    // Push launches may carry their source in the "click_action" extra instead of the action
                    String clickAction = intent.getStringExtra("click_action");
                    // An unrecognised action with no click_action extra is labelled "other".
                    if (clickAction == null) {
                        actionDesc = "other";
                        break;
                    }
                    switch (clickAction) {
                        case HUAWEI_PUSH_ACTION:
                            actionDesc = "huawei_push";
                            break;
                        case XIAOMI_PUSH_ACTION:
                            break;
                        case FIREBASE_PUSH_ACTION:
                            actionDesc = "firebase_push";
                            break;
                        default:
                            actionDesc = "other";
                            break;
                    }
                    break;
                }
            }
            // Logs the raw extras Bundle rather than the converted string map.
            Log.i(TAG, "action " + action + ", data " + data + ", desc " + actionDesc + ", bundle " + intent.getExtras());
            return MapsKt.mapOf(TuplesKt.to("action", action), TuplesKt.to("data", data), TuplesKt.to("bundle", bundle), TuplesKt.to("action_desc", actionDesc));
        }
        return MapsKt.emptyMap();
    }

    /**
     * Copies each extra into a string map via String.valueOf and skips null values, so the channel
     * only ever sends string values. An intent without extras gives an empty map.
     */
    private final Map<String, String> intentExtrasToMap(Intent intent) {
        HashMap<String, String> map = new HashMap<>();
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return map;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value != null) {
                map.put(key, String.valueOf(value));
            }
        }
        return map;
    }

    @Override
    public void onAttachedToActivity(@NotNull ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }

    @Override
    public void onAttachedToEngine(@NonNull @NotNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // Dart code must use this exact channel name for its calls to reach this handler.
        this.channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.dorratro/flutter_app_intent");
        this.channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromActivity() {
        this.activity = null;
    }

    /**
     * Also cleared during configuration changes; onReattachedToActivityForConfigChanges restores
     * it, so calls in between see no activity.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {
        this.activity = null;
    }

    @Override
    public void onDetachedFromEngine(@NonNull @NotNull FlutterPlugin.FlutterPluginBinding binding) {
        // Removing the handler stops further channel calls from reaching this instance.
        this.channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(@NonNull @NotNull MethodCall methodCall, @NonNull @NotNull MethodChannel.Result result) {
        String method = methodCall.method;
        if (method != null) {
            // The hash comparisons only narrow the candidate; equals confirms the name, and any
            // other name falls through to notImplemented.
            int hashCode = method.hashCode();
            if (hashCode != -1839775080) {
                if (hashCode == 1437592250 && method.equals("getAppLaunchIntent")) {
                    try {
                        result.success(getLaunchInfo());
                        return;
                    } catch (Exception e) {
                        Log.e(TAG, "getLaunchIntent fail at " + e, e);
                        result.success(MapsKt.emptyMap());
                        return;
                    }
                }
            } else if (method.equals("moveTaskToBack")) {
                boolean moved = false;
                Activity currentActivity = this.activity;
                if (currentActivity != null) {
                    // Passing true lets the task move back even when this activity is not the root
                    // of its task.
                    currentActivity.moveTaskToBack(true);
                    moved = true;
                }
                // Reports true whenever an activity was attached; the boolean returned by
                // moveTaskToBack is not read.
                result.success(moved);
                return;
            }
        }
        result.notImplemented();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NotNull ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }
}
