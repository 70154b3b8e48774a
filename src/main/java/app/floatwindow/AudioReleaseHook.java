/*
 * Method hook that runs before the hooked method. It logs "audio release" under its fixed tag,
 * then calls release on the delegate. The delegate comes from
 * AudioReleaseDelegate.Companion.instance(), which getDelegate calls on each invocation rather
 * than keeping it in a field. The nested Companion has no fields or methods besides its
 * constructors.
 */
package app.floatwindow;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "", d2 = {"Lr/a/f/sf6;", "Lr/a/f/oo7;", "Lr/a/f/oo7$a;", "param", "Lr/a/f/fd9;", "beforeHookedMethod", "(Lr/a/f/oo7$a;)V", "Lr/a/f/tf6;", "e", "()Lr/a/f/tf6;", "delegate", "<init>", "()V", "b", "a", "audio-hook_release"}, k = 1, mv = {1, 1, 15})
public final class AudioReleaseHook extends MethodHook {
    public static final Companion companion = new Companion(null);

    private static final String logTag = "audio_hook_release";

    @Metadata(bv = {1, 0, 3}, d1 = "", d2 = {"", "", "", "myTag", "Ljava/lang/String;", "<init>", "()V", "audio-hook_release"}, k = 1, mv = {1, 1, 15})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    private final AudioReleaseDelegate getDelegate() {
        return AudioReleaseDelegate.Companion.instance();
    }

    @Override
    public void beforeHookedMethod(@Nullable MethodHook.Param param) {
        Logger.instance.info(logTag, "audio release");
        getDelegate().release();
    }
}
