package app.floatwindow;

import androidx.annotation.NonNull;

import com.xiaomi.mipush.sdk.MiPushClient;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
    bv = {1, 0, 3},
    d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0005\u0018\0 \u00042\u00020\u0001:\u0001\u0005B\u0007\u00a2\u0006\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0006"},
    d2 = {"Lr/a/f/yk6;", "", "<init>", "()V", "p", "a", "push_message_analytic_release"}, k = 1, mv = {1, 1, 15})
public final class XiaomiPushPlugin {
    @NotNull
    public static final String PUSH_ACTION = "com.dorratro.ttchat.xmpush.action";
    @NotNull
    public static final String XM_ON_LAUNCH = "xm_on_launch";
    @NotNull
    public static final String XM_ON_RESUME = "xm_on_resume";
    @NotNull
    public static final String XM_INIT = "xm_init";
    @NotNull
    public static final String XM_GET_REGID = "xm_get_reg_id";
    @NotNull
    public static final String XM_SET_ALIAS = "xm_set_alias";
    @NotNull
    public static final String XM_UNSET_ALIAS = "xm_unset_alias";
    @NotNull
    public static final String XM_UNSET_USER_ACCOUNT = "xm_unset_user_account";
    @NotNull
    public static final String XM_GET_ALL_USER_ACCOUNT = "xm_get_all_user_account";
    @NotNull
    public static final String XM_GET_ALL_TOPIC = "xm_get_all_topic";
    @NotNull
    public static final String XM_SUBSCRIBE = "xm_subscribe";
    @NotNull
    public static final String XM_UNSUBSCRIBE = "xm_unsubscribe";
    @NotNull
    public static final String XM_IS_XIAOMI_DEVICE = "xm_is_xiaomi_device";
    @NotNull
    public static final String XM_GET_ALL_ALIAS = "xm_get_all_alias";
    @NotNull
    public static final String XM_SET_USER_ACCOUNT = "xm_set_user_account";
    public static final Companion handler = new Companion(null);

    @JvmStatic
    public static final void getAllAlias(@NonNull @NotNull MethodChannel.Result result) {
        handler.getAllAlias(result);
    }

    @JvmStatic
    public static final void getAllTopic(@NonNull @NotNull MethodChannel.Result result) {
        handler.getAllTopic(result);
    }

    @JvmStatic
    public static final void getAllUserAccount(@NonNull @NotNull MethodChannel.Result result) {
        handler.getAllUserAccount(result);
    }

    @JvmStatic
    public static final void getRegId(@NonNull @NotNull MethodChannel.Result result) {
        handler.getRegId(result);
    }

    @JvmStatic
    public static final void isXiaomiDevice(@NonNull @NotNull MethodChannel.Result result) {
        handler.isXiaomiDevice(result);
    }

    @JvmStatic
    public static final void setAlias(@NonNull @NotNull MethodCall call, @NonNull @NotNull MethodChannel.Result result) {
        handler.setAlias(call, result);
    }

    @JvmStatic
    public static final void setUserAccount(@NonNull @NotNull MethodCall call, @NonNull @NotNull MethodChannel.Result result) {
        handler.setUserAccount(call, result);
    }

    @JvmStatic
    public static final void subscribe(@NonNull @NotNull MethodCall call, @NonNull @NotNull MethodChannel.Result result) {
        handler.subscribe(call, result);
    }

    @JvmStatic
    public static final void unsetAlias(@NonNull @NotNull MethodCall call, @NonNull @NotNull MethodChannel.Result result) {
        handler.unsetAlias(call, result);
    }

    @JvmStatic
    public static final void unsetUserAccount(@NonNull @NotNull MethodCall call, @NonNull @NotNull MethodChannel.Result result) {
        handler.unsetUserAccount(call, result);
    }

    @JvmStatic
    public static final void unsubscribe(@NonNull @NotNull MethodCall call, @NonNull @NotNull MethodChannel.Result result) {
        handler.unsubscribe(call, result);
    }

    @Metadata(
        bv = {1, 0, 3},
        d1 = {"\0\"\n\0\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\r\n\u0002\u0010\u000e\n\u0002\b\u0013\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b%\u0010&J#\u0010\u0007\u001a\u00020\u00062\b\b\u0001\u0010\u0003\u001a\u00020\u00022\b\b\u0001\u0010\u0005\u001a\u00020\u0004H\u0007\u00a2\u0006\u0004\b\u0007\u0010\bJ#\u0010\t\u001a\u00020\u00062\b\b\u0001\u0010\u0003\u001a\u00020\u00022\b\b\u0001\u0010\u0005\u001a\u00020\u0004H\u0007\u00a2\u0006\u0004\b\t\u0010\bJ\u0019\u0010\n\u001a\u00020\u00062\b\b\u0001\u0010\u0005\u001a\u00020\u0004H\u0007\u00a2\u0006\u0004\b\n\u0010\u000bJ#\u0010\f\u001a\u00020\u00062\b\b\u0001\u0010\u0003\u001a\u00020\u00022\b\b\u0001\u0010\u0005\u001a\u00020\u0004H\u0007\u00a2\u0006\u0004\b\f\u0010\bJ#\u0010\r\u001a\u00020\u00062\b\b\u0001\u0010\u0003\u001a\u00020\u00022\b\b\u0001\u0010\u0005\u001a\u00020\u0004H\u0007\u00a2\u0006\u0004\b\r\u0010\bJ\u0019\u0010\u000e\u001a\u00020\u00062\b\b\u0001\u0010\u0005\u001a\u00020\u0004H\u0007\u00a2\u0006\u0004\b\u000e\u0010\u000bJ#\u0010\u000f\u001a\u00020\u00062\b\b\u0001\u0010\u0003\u001a\u00020\u00022\b\b\u0001\u0010\u0005\u001a\u00020\u0004H\u0007\u00a2\u0006\u0004\b\u000f\u0010\bJ#\u0010\u0010\u001a\u00020\u00062\b\b\u0001\u0010\u0003\u001a\u00020\u00022\b\b\u0001\u0010\u0005\u001a\u00020\u0004H\u0007\u00a2\u0006\u0004\b\u0010\u0010\bJ\u0019\u0010\u0011\u001a\u00020\u00062\b\b\u0001\u0010\u0005\u001a\u00020\u0004H\u0007\u00a2\u0006\u0004\b\u0011\u0010\u000bJ\u0019\u0010\u0012\u001a\u00020\u00062\b\b\u0001\u0010\u0005\u001a\u00020\u0004H\u0007\u00a2\u0006\u0004\b\u0012\u0010\u000bJ\u0019\u0010\u0013\u001a\u00020\u00062\b\b\u0001\u0010\u0005\u001a\u00020\u0004H\u0007\u00a2\u0006\u0004\b\u0013\u0010\u000bR\u0016\u0010\u0015\u001a\u00020\u00148\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0015\u0010\u0016R\u0016\u0010\u0017\u001a\u00020\u00148\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0017\u0010\u0016R\u0016\u0010\u0018\u001a\u00020\u00148\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0018\u0010\u0016R\u0016\u0010\u0019\u001a\u00020\u00148\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0019\u0010\u0016R\u0016\u0010\u001a\u001a\u00020\u00148\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u001a\u0010\u0016R\u0016\u0010\u001b\u001a\u00020\u00148\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u001b\u0010\u0016R\u0016\u0010\u001c\u001a\u00020\u00148\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u001c\u0010\u0016R\u0016\u0010\u001d\u001a\u00020\u00148\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u001d\u0010\u0016R\u0016\u0010\u001e\u001a\u00020\u00148\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u001e\u0010\u0016R\u0016\u0010\u001f\u001a\u00020\u00148\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u001f\u0010\u0016R\u0016\u0010 \u001a\u00020\u00148\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b \u0010\u0016R\u0016\u0010!\u001a\u00020\u00148\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b!\u0010\u0016R\u0016\u0010\"\u001a\u00020\u00148\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\"\u0010\u0016R\u0016\u0010#\u001a\u00020\u00148\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b#\u0010\u0016R\u0016\u0010$\u001a\u00020\u00148\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b$\u0010\u0016\u00a8\u0006'"}, d2 = {"r/a/f/yk6$a", "", "Lr/a/f/kt7;", "call", "Lr/a/f/lt7$d;", "result", "Lr/a/f/fd9;", "f", "(Lr/a/f/kt7;Lr/a/f/lt7$d;)V", "i", "a", "(Lr/a/f/lt7$d;)V", "g", "j", "c", "h", "k", "b", "d", "e", "", "PUSH_ACTION", "Ljava/lang/String;", "XM_GET_ALL_ALIAS", "XM_GET_ALL_TOPIC", "XM_GET_ALL_USER_ACCOUNT", "XM_GET_REGID", "XM_INIT", "XM_IS_XIAOMI_DEVICE", "XM_ON_LAUNCH", "XM_ON_RESUME", "XM_SET_ALIAS", "XM_SET_USER_ACCOUNT", "XM_SUBSCRIBE", "XM_UNSET_ALIAS", "XM_UNSET_USER_ACCOUNT", "XM_UNSUBSCRIBE", "<init>", "()V", "push_message_analytic_release"}, k = 1, mv = {1, 1, 15})
    public static final class Companion {
        private Companion() {
        }

        // Kotlin's synthetic constructor, used for the static instance
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @JvmStatic
        public final void getAllAlias(@NonNull @NotNull MethodChannel.Result result) {
            Intrinsics.checkParameterIsNotNull(result, "result");
            if (AppContext.getContext() == null) {
                result.error("error", "Context is NULL,Please set it first!", null);
                return;
            }
            List<String> aliases = MiPushClient.getAllAlias(AppContext.getContext());
            if (aliases == null) {
                aliases = CollectionsKt.emptyList();
            }
            result.success(aliases);
        }

        @JvmStatic
        public final void getAllTopic(@NonNull @NotNull MethodChannel.Result result) {
            Intrinsics.checkParameterIsNotNull(result, "result");
            if (AppContext.getContext() == null) {
                result.error("error", "Context is NULL,Please set it first!", null);
                return;
            }
            List<String> topics = MiPushClient.getAllTopic(AppContext.getContext());
            if (topics == null) {
                topics = CollectionsKt.emptyList();
            }
            result.success(topics);
        }

        @JvmStatic
        public final void getAllUserAccount(@NonNull @NotNull MethodChannel.Result result) {
            Intrinsics.checkParameterIsNotNull(result, "result");
            if (AppContext.getContext() == null) {
                result.error("error", "Context is NULL,Please set it first!", null);
                return;
            }
            List<String> accounts = MiPushClient.getAllUserAccount(AppContext.getContext());
            if (accounts == null) {
                accounts = CollectionsKt.emptyList();
            }
            result.success(accounts);
        }

        @JvmStatic
        public final void getRegId(@NonNull @NotNull MethodChannel.Result result) {
            Intrinsics.checkParameterIsNotNull(result, "result");
            if (AppContext.getContext() == null) {
                result.error("error", "Context is NULL,Please set it first!", null);
                return;
            }
            String regId = MiPushClient.getRegId(AppContext.getContext());
            if (regId == null) {
                regId = "";
            }
            result.success(regId);
        }

        @JvmStatic
        public final void isXiaomiDevice(@NonNull @NotNull MethodChannel.Result result) {
            Intrinsics.checkParameterIsNotNull(result, "result");
            result.success(XiaomiDeviceInfo.Holder.INSTANCE.isXiaomiDevice());
        }

        @JvmStatic
        public final void setAlias(@NonNull @NotNull MethodCall call, @NonNull @NotNull MethodChannel.Result result) {
            Intrinsics.checkParameterIsNotNull(call, "call");
            Intrinsics.checkParameterIsNotNull(result, "result");
            if (AppContext.getContext() == null) {
                result.error("error", "Context is NULL,Please set it first!", null);
                return;
            }
            String alias = (String) MethodCallArguments.getArgument(call, result, "alias");
            String category = (String) MethodCallArguments.getArgument(call, result, "category");
            MiPushClient.setAlias(AppContext.getContext(), alias, category);
            result.success(null);
        }

        @JvmStatic
        public final void setUserAccount(@NonNull @NotNull MethodCall call, @NonNull @NotNull MethodChannel.Result result) {
            Intrinsics.checkParameterIsNotNull(call, "call");
            Intrinsics.checkParameterIsNotNull(result, "result");
            if (AppContext.getContext() == null) {
                result.error("error", "Context is NULL,Please set it first!", null);
                return;
            }
            String userAccount = (String) MethodCallArguments.getArgument(call, result, "userAccount");
            String category = (String) MethodCallArguments.getArgument(call, result, "category");
            MiPushClient.setUserAccount(AppContext.getContext(), userAccount, category);
            result.success(null);
        }

        @JvmStatic
        public final void subscribe(@NonNull @NotNull MethodCall call, @NonNull @NotNull MethodChannel.Result result) {
            Intrinsics.checkParameterIsNotNull(call, "call");
            Intrinsics.checkParameterIsNotNull(result, "result");
            if (AppContext.getContext() == null) {
                result.error("error", "Context is NULL,Please set it first!", null);
                return;
            }
            String topic = (String) MethodCallArguments.getArgument(call, result, "topic");
            String category = (String) MethodCallArguments.getArgument(call, result, "category");
            MiPushClient.subscribe(AppContext.getContext(), topic, category);
            result.success(null);
        }

        @JvmStatic
        public final void unsetAlias(@NonNull @NotNull MethodCall call, @NonNull @NotNull MethodChannel.Result result) {
            Intrinsics.checkParameterIsNotNull(call, "call");
            Intrinsics.checkParameterIsNotNull(result, "result");
            if (AppContext.getContext() == null) {
                result.error("error", "Context is NULL,Please set it first!", null);
                return;
            }
            String alias = (String) MethodCallArguments.getArgument(call, result, "alias");
            String category = (String) MethodCallArguments.getArgument(call, result, "category");
            MiPushClient.unsetAlias(AppContext.getContext(), alias, category);
            result.success(null);
        }

        @JvmStatic
        public final void unsetUserAccount(@NonNull @NotNull MethodCall call, @NonNull @NotNull MethodChannel.Result result) {
            Intrinsics.checkParameterIsNotNull(call, "call");
            Intrinsics.checkParameterIsNotNull(result, "result");
            if (AppContext.getContext() == null) {
                result.error("error", "Context is NULL,Please set it first!", null);
                return;
            }
            String userAccount = (String) MethodCallArguments.getArgument(call, result, "userAccount");
            String category = (String) MethodCallArguments.getArgument(call, result, "category");
            MiPushClient.unsetUserAccount(AppContext.getContext(), userAccount, category);
            result.success(null);
        }

        @JvmStatic
        public final void unsubscribe(@NonNull @NotNull MethodCall call, @NonNull @NotNull MethodChannel.Result result) {
            Intrinsics.checkParameterIsNotNull(call, "call");
            Intrinsics.checkParameterIsNotNull(result, "result");
            if (AppContext.getContext() == null) {
                result.error("error", "Context is NULL,Please set it first!", null);
                return;
            }
            String topic = (String) MethodCallArguments.getArgument(call, result, "topic");
            String category = (String) MethodCallArguments.getArgument(call, result, "category");
            MiPushClient.unsubscribe(AppContext.getContext(), topic, category);
            result.success(null);
        }
    }
}
