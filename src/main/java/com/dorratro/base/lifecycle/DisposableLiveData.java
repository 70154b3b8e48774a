/*
 * Sits between a LiveData value and per-owner observers, so that each value reaches one chosen
 * observer and is then cleared. The first observe call registers this object on itself through
 * super.observeForever, and onChanged then picks the first active wrapper in observers, which is
 * the newest registration because of addFirst. Each observe also attaches an
 * ObserveLifecycleObserver that flips wrappers active on ON_START and inactive on ON_STOP, and
 * removes them on ON_DESTROY. Once the list is empty, that observer calls removeObserver(this),
 * which resets hasObserved. The static accessors let ObserveLifecycleObserver and
 * SourceMatchPredicate reach the private state.
 */
package com.dorratro.base.lifecycle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import app.floatwindow.Logger;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;

/**
 * 数据只分发给一个活跃的观察者并随后丢弃；没有活跃观察者时先缓存，待其所属 owner 进入 ON_START 时再分发。
 */
public final class DisposableLiveData<T> extends MutableLiveData<T> implements Observer<T> {
    private static final String TAG = "DisposableLiveData";

    public static final Companion Companion = new Companion(null);

    /**
     * Guards the single self-registration, and removeObserver resets it only when the observer
     * removed is this object.
     */
    private boolean hasObserved;
    /**
     * Only one pending value is kept, and a later undelivered value overwrites it.
     */
    private T cacheData;
    /**
     * Wrappers are matched to owners by hashCode, not by reference.
     */
    private final LinkedList<ObserverWrapper<? super T>> observers = new LinkedList<>();
    /**
     * Maps each caller's observer to the wrapper actually registered, so removeObserver can
     * unregister the right object.
     */
    private final HashMap<Observer<? super T>, Observer<T>> foreverObservers = new HashMap<>();

    /**
     * The active flag starts true only if the owner was at least STARTED when observe ran.
     */
    public static final class ObserverWrapper<T> {
        @NotNull
        private final Observer<T> observer;
        private final int ownerHash;
        private boolean isActive;

        public ObserverWrapper(@NotNull Observer<T> observer, int ownerHash, boolean isActive) {
            Intrinsics.checkParameterIsNotNull(observer, "observer");
            this.observer = observer;
            this.ownerHash = ownerHash;
            this.isActive = isActive;
        }

        @NotNull
        public final Observer<T> getObserver() {
            return this.observer;
        }

        public final int getOwnerHash() {
            return this.ownerHash;
        }

        public final boolean isActive() {
            return this.isActive;
        }

        public final void setActive(boolean active) {
            this.isActive = active;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Static pass-throughs to private members, used by the lifecycle observer and the predicate.
     */
    public static final void dropValue(DisposableLiveData disposableLiveData, Object obj) {
        disposableLiveData.dropValue(obj);
    }

    public static final Object getCacheData(DisposableLiveData disposableLiveData) {
        return disposableLiveData.cacheData;
    }

    public static final LinkedList getObservers(DisposableLiveData disposableLiveData) {
        return disposableLiveData.observers;
    }

    public static final boolean matchesOwner(DisposableLiveData disposableLiveData, ObserverWrapper observerWrapper, LifecycleOwner owner) {
        return disposableLiveData.matchesOwner(observerWrapper, owner);
    }

    public static final void setCacheData(DisposableLiveData disposableLiveData, Object obj) {
        disposableLiveData.cacheData = obj;
    }

    /**
     * Used by removeOwner to select every wrapper belonging to one owner.
     */
    private final class RemoveOwnerPredicate extends Lambda implements Function1 {
        public final LifecycleOwner owner;

        public RemoveOwnerPredicate(LifecycleOwner owner) {
            super(1);
            this.owner = owner;
        }

        @Override
        public Object invoke(Object obj) {
            return Boolean.valueOf(invoke((ObserverWrapper) obj));
        }

        public final boolean invoke(@NotNull ObserverWrapper<? super T> observerWrapper) {
            Intrinsics.checkParameterIsNotNull(observerWrapper, "it");
            return DisposableLiveData.this.matchesOwner(observerWrapper, this.owner);
        }
    }

    private final void dropValue(T t) {
        // setValue(null) is dispatched like any other value, so ignoring null here stops clearing
        // from triggering another clear.
        if (t != null) {
            Logger.instance.debug(TAG, "drop " + t);
            setValue(null);
        }
    }

    private final boolean matchesOwner(@NotNull ObserverWrapper<? super T> observerWrapper, LifecycleOwner owner) {
        // Two distinct owners with equal hash codes count as the same owner.
        return observerWrapper.getOwnerHash() == owner.hashCode();
    }

    @Override
    public void onChanged(T t) {
        Object obj;
        // Scans in list order and stops at the first active wrapper; for example, if an older
        // owner is started and a newer one is stopped, the older one receives the value.
        Iterator<ObserverWrapper<? super T>> it = this.observers.iterator();
        while (true) {
            if (it.hasNext()) {
                obj = it.next();
                if (((ObserverWrapper) obj).isActive()) {
                    break;
                }
            } else {
                obj = null;
                break;
            }
        }
        ObserverWrapper observerWrapper = (ObserverWrapper) obj;
        Observer observer = observerWrapper != null ? observerWrapper.getObserver() : null;
        if (observer != null) {
            observer.onChanged(t);
            // The value is cleared once it has been delivered, so a later observer does not see it
            // again.
            dropValue(t);
            return;
        }
        // With no active wrapper, the value waits here until a matching owner reaches ON_START.
        this.cacheData = t;
    }

    @Override
    public void observe(@NotNull LifecycleOwner owner, @NotNull Observer<? super T> observer) {
        Intrinsics.checkParameterIsNotNull(owner, "owner");
        Intrinsics.checkParameterIsNotNull(observer, "observer");
        // A destroyed owner is ignored, so no wrapper or lifecycle observer is added for it.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        Lifecycle lifecycle = owner.getLifecycle();
        Intrinsics.checkExpressionValueIsNotNull(lifecycle, "owner.lifecycle");
        this.observers.addFirst(new ObserverWrapper<>(observer, owner.hashCode(), lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)));
        // Each call adds a fresh lifecycle observer, even when this owner has already registered
        // one.
        owner.getLifecycle().addObserver(new ObserveLifecycleObserver(this));
        // This object subscribes to itself only once, however many owners observe.
        if (!this.hasObserved) {
            this.hasObserved = true;
            super.observeForever(this);
        }
    }

    @Override
    public void observeForever(@NotNull final Observer<? super T> observer) {
        Intrinsics.checkParameterIsNotNull(observer, "observer");
        // Forever observers skip the wrapper list, so each one gets every value, and the value is
        // cleared after each delivery.
        Observer<T> wrapper = new Observer<T>() {
            @Override
            public void onChanged(T t) {
                observer.onChanged(t);
                DisposableLiveData.this.dropValue(t);
            }
        };
        this.foreverObservers.put(observer, wrapper);
        super.observeForever(wrapper);
    }

    @Override
    public void removeObserver(@NotNull Observer<? super T> observer) {
        Intrinsics.checkParameterIsNotNull(observer, "observer");
        // When the observer was not registered through observeForever, the observer itself is
        // removed, which also covers this object.
        Observer<T> wrapper = this.foreverObservers.remove(observer);
        super.removeObserver(wrapper != null ? wrapper : observer);
        if (Intrinsics.areEqual(observer, this)) {
            this.hasObserved = false;
        }
    }

    public final void removeOwner(@NotNull LifecycleOwner owner) {
        Intrinsics.checkParameterIsNotNull(owner, "owner");
        Logger.instance.debug(TAG, "removeOwner " + owner);
        // This drops only the owner's wrappers; its lifecycle observer stays attached to the
        // owner.
        CollectionsKt.removeAll(this.observers, new RemoveOwnerPredicate(owner));
    }
}
