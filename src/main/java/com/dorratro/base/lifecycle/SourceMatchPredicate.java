/*
 * Predicate passed to removeAll on ON_DESTROY, returning true for each wrapper whose owner hash
 * equals the destroyed source's hash. It reaches the private matching logic through the lifecycle
 * observer's liveData field.
 */
package com.dorratro.base.lifecycle;

import com.dorratro.base.lifecycle.DisposableLiveData.ObserverWrapper;

import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;

public final class SourceMatchPredicate extends Lambda implements Function1 {
    public final LifecycleOwner source;
    public final ObserveLifecycleObserver lifecycleObserver;

    public SourceMatchPredicate(ObserveLifecycleObserver observeLifecycleObserver, LifecycleOwner source) {
        super(1);
        this.lifecycleObserver = observeLifecycleObserver;
        this.source = source;
    }

    @Override
    public Object invoke(Object obj) {
        // This generic entry point casts the element and delegates, so any non-wrapper element
        // would throw ClassCastException.
        return Boolean.valueOf(invoke((ObserverWrapper) obj));
    }

    public final boolean invoke(@NotNull ObserverWrapper observerWrapper) {
        Intrinsics.checkParameterIsNotNull(observerWrapper, "it");
        Intrinsics.checkExpressionValueIsNotNull(this.source, "source");
        return DisposableLiveData.matchesOwner(this.lifecycleObserver.liveData, observerWrapper, this.source);
    }
}
