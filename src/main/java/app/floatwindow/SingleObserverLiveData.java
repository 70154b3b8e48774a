/*
 * A MutableLiveData that allows at most one lifecycle-bound observer and remembers the last value
 * that observer received. observe wraps the caller's observer in a CacheObserver, stores it and
 * registers the wrapper. removeObserver unregisters it and clears the slot, so a new observer may
 * attach. observeForever is always refused. update applies a function to the cached value and
 * publishes the result: synchronously on the main thread, and through postValue elsewhere.
 */
package app.floatwindow;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SingleObserverLiveData<T> extends MutableLiveData<T> {
    private CacheObserver<? super T> cacheObserver;

    public static final class CacheObserver<T> implements Observer<T> {
        @Nullable
        private T value;
        private final Observer<T> observer;

        public CacheObserver(@NotNull Observer<T> observer) {
            Intrinsics.checkParameterIsNotNull(observer, "observer");
            this.observer = observer;
        }

        @Nullable
        public final T getValue() {
            return this.value;
        }

        @Override // androidx.lifecycle.Observer
        public void onChanged(@Nullable T t) {
            // Forwarding comes before caching, so if the observer throws, the cache keeps the
            // previous value.
            this.observer.onChanged(t);
            this.value = t;
        }

        public final void setValue(@Nullable T t) {
            this.value = t;
        }
    }

    private final void checkNoExistingObserver() {
        if (this.cacheObserver != null) {
            try {
                // Throwing and catching a checked IllegalAccessException lets sneakyThrow raise it
                // from a method that declares no checked exceptions.
                throw new IllegalAccessException("this LiveData can only have one observer!");
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }
    }

    @Override // androidx.lifecycle.LiveData
    public void observe(@NotNull LifecycleOwner owner, @NotNull Observer<? super T> observer) {
        Intrinsics.checkParameterIsNotNull(owner, "owner");
        Intrinsics.checkParameterIsNotNull(observer, "observer");
        checkNoExistingObserver();
        CacheObserver<? super T> cacheObserver = new CacheObserver<>(observer);
        this.cacheObserver = cacheObserver;
        super.observe(owner, cacheObserver);
    }

    @Override // androidx.lifecycle.LiveData
    public void observeForever(@NotNull Observer<? super T> observer) {
        try {
            Intrinsics.checkParameterIsNotNull(observer, "observer");
            throw new IllegalAccessException("this LiveData forbid observeForever!");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // androidx.lifecycle.LiveData
    public void removeObserver(@NotNull Observer<? super T> observer) {
        Intrinsics.checkParameterIsNotNull(observer, "observer");
        // If the caller passes the original observer, the registered wrapper is removed in its
        // place. The slot is cleared whatever was passed.
        super.removeObserver(cacheObserver != null && cacheObserver.observer == observer ? cacheObserver : observer);
        this.cacheObserver = null;
    }

    @Nullable
    public final T getCachedValue() {
        CacheObserver<? super T> cacheObserver = this.cacheObserver;
        Object value = cacheObserver != null ? cacheObserver.getValue() : null;
        return (T) value;
    }

    public final void update(@NotNull Function1<? super T, ? extends T> block) {
        Intrinsics.checkParameterIsNotNull(block, "block");
        // With no observer attached, the block receives null. Otherwise it receives what the
        // observer last got, which can lag setValue while the owner is inactive.
        T value = block.invoke(getCachedValue());
        if (Threads.INSTANCE.isMainThread()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so the throwable passes through as is.
        throw (T) thrown;
    }
}
