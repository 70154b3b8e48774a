/*
 * Caches the first result of a wrapped Provider and returns that same object on every later call,
 * from any thread. wrapProvider and asLazy wrap a provider unless it already plays that role; get
 * fills the cache under a lock, then drops the wrapped provider.
 */
package app.floatwindow;

import dagger.Lazy;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DoubleCheckProvider<T> implements Provider<T>, Lazy<T> {
    private static final Object UNINITIALIZED = new Object();
    /**
     * Being volatile, a thread that reads a filled instance outside the lock also sees that object
     * fully built.
     */
    private volatile Object instance = UNINITIALIZED;
    private volatile Provider<T> provider;

    private DoubleCheckProvider(Provider<T> provider) {
        this.provider = provider;
    }

    public static <P extends Provider<T>, T> Lazy<T> asLazy(P p) {
        if (p instanceof Lazy) {
            return (Lazy) p;
        }
        return new DoubleCheckProvider<T>(Preconditions.checkNotNull(p));
    }

    public static <P extends Provider<T>, T> Provider<T> wrapProvider(P p) {
        Preconditions.checkNotNull(p);
        return p instanceof DoubleCheckProvider ? p : new DoubleCheckProvider(p);
    }

    public static Object checkRecursiveResult(Object currentInstance, Object newInstance) {
        // If provider.get() re-entered this get and stored A, an outer result B that is not A
        // throws; an unset instance or the same A passes.
        boolean isInitialized = !(currentInstance == UNINITIALIZED || currentInstance instanceof MemoizedSentinel);
        if (!isInitialized || currentInstance == newInstance) {
            return newInstance;
        }
        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + currentInstance + " & " + newInstance + ". This is likely due to a circular dependency.");
    }

    // Double-checked locking so the wrapped provider runs at most once.
    @Override
    public T get() {
        Object result = this.instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = this.instance;
                if (result == UNINITIALIZED) {
                    result = this.provider.get();
                    this.instance = checkRecursiveResult(this.instance, result);
                    // Once the instance is cached, get never reads the provider again, so it is
                    // released here.
                    this.provider = null;
                }
            }
        }
        return (T) result;
    }
}
