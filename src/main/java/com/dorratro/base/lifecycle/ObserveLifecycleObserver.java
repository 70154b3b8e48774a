/*
 * Tracks one owner's lifecycle for a DisposableLiveData and changes that data's wrapper list
 * through its static accessors. ON_START and ON_STOP each act only on the first wrapper in list
 * order that matches the source owner. ON_DESTROY removes every matching wrapper and detaches the
 * data's self-registration once none remain.
 */
package com.dorratro.base.lifecycle;

import com.dorratro.base.lifecycle.DisposableLiveData.ObserverWrapper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class ObserveLifecycleObserver implements LifecycleEventObserver {

    public final DisposableLiveData liveData;

    public ObserveLifecycleObserver(DisposableLiveData disposableLiveData) {
        this.liveData = disposableLiveData;
    }

    @Override
    public final void onStateChanged(@NotNull LifecycleOwner source, @NotNull Lifecycle.Event event) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Every wrapper whose owner hash equals the source is removed, not just the first one.
            CollectionsKt.removeAll(DisposableLiveData.getObservers(this.liveData), new SourceMatchPredicate(this, source));
            if (DisposableLiveData.getObservers(this.liveData).isEmpty()) {
                // Removing the self-observer resets hasObserved, so a later observe registers
                // again.
                this.liveData.removeObserver(this.liveData);
            }
        } else if (event == Lifecycle.Event.ON_START) {
            // Only the first matching wrapper is activated, so an owner that observed twice
            // activates only its newer wrapper.
            for (Object item : DisposableLiveData.getObservers(this.liveData)) {
                ObserverWrapper observerWrapper = (ObserverWrapper) item;
                if (DisposableLiveData.matchesOwner(this.liveData, observerWrapper, source)) {
                    observerWrapper.setActive(true);
                    if (DisposableLiveData.getCacheData(this.liveData) != null) {
                        observerWrapper.getObserver().onChanged(DisposableLiveData.getCacheData(this.liveData));
                        // Clears both the LiveData value and the cache, so the pending value is
                        // delivered exactly once.
                        DisposableLiveData.dropValue(this.liveData, DisposableLiveData.getCacheData(this.liveData));
                        DisposableLiveData.setCacheData(this.liveData, null);
                        return;
                    }
                    return;
                }
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            // Deactivates only the first matching wrapper, which mirrors the ON_START branch.
            for (Object item : DisposableLiveData.getObservers(this.liveData)) {
                ObserverWrapper observerWrapper = (ObserverWrapper) item;
                if (DisposableLiveData.matchesOwner(this.liveData, observerWrapper, source)) {
                    observerWrapper.setActive(false);
                    return;
                }
            }
        }
    }
}
