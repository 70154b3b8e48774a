/*
 * createRequest hands every caller the same Request, so a change made by one is seen by all;
 * handle only stores the action, in a volatile field so other threads see the latest.
 */
package app.floatwindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.functions.Action;

/**
 * The one EventDispatcher: one set of request settings, and the handler last given.
 */
public class DefaultEventDispatcher extends EventDispatcher {
    private final Request request = new Request();
    @Nullable private volatile Action action;

    @NonNull
    @Override
    public Request createRequest() {
        return request;
    }

    @Override
    public void handle(@Nullable Action action) {
        this.action = action;
    }
}
