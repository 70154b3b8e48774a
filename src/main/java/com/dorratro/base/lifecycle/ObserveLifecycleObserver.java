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
            CollectionsKt.removeAll(DisposableLiveData.access$getObservers$p(this.liveData), new SourceMatchPredicate(this, source));
            if (DisposableLiveData.access$getObservers$p(this.liveData).isEmpty()) {
                DisposableLiveData disposableLiveData = this.liveData;
                disposableLiveData.removeObserver(disposableLiveData);
            }
        } else if (event == Lifecycle.Event.ON_START) {
            for (Object item : DisposableLiveData.access$getObservers$p(this.liveData)) {
                ObserverWrapper observerWrapper = (ObserverWrapper) item;
                if (DisposableLiveData.access$matchesOwner(this.liveData, observerWrapper, source)) {
                    observerWrapper.setActive(true);
                    if (DisposableLiveData.access$getCacheData$p(this.liveData) != null) {
                        observerWrapper.getObserver().onChanged(DisposableLiveData.access$getCacheData$p(this.liveData));
                        DisposableLiveData disposableLiveData2 = this.liveData;
                        DisposableLiveData.access$dropValue(disposableLiveData2, DisposableLiveData.access$getCacheData$p(disposableLiveData2));
                        DisposableLiveData.access$setCacheData$p(this.liveData, null);
                        return;
                    }
                    return;
                }
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            for (Object item : DisposableLiveData.access$getObservers$p(this.liveData)) {
                ObserverWrapper observerWrapper2 = (ObserverWrapper) item;
                if (DisposableLiveData.access$matchesOwner(this.liveData, observerWrapper2, source)) {
                    observerWrapper2.setActive(false);
                    return;
                }
            }
        }
    }
}
