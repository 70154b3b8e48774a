/*
 * Abstract dispatcher with a single shared instance: getInstance returns the
 * DefaultEventDispatcher held by the nested Holder class, which Java creates the first time Holder
 * is accessed.
 */
package app.floatwindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import io.reactivex.functions.Action;

public abstract class EventDispatcher {
    @NonNull
    public static EventDispatcher getInstance() {
        return EventDispatcher.Holder.instance;
    }


    @NonNull
    public abstract Request createRequest();

    public abstract void handle(@Nullable Action action);

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public EventDispatcher() {
    }

    public static class Holder {
        public static final EventDispatcher instance = new DefaultEventDispatcher();

        private Holder() {
        }
    }
}
