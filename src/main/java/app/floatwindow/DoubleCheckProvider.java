package app.floatwindow;

public final class DoubleCheckProvider<T> implements Provider2<T>, Lazy2<T> {
    private static final Object UNINITIALIZED = new Object();
    private volatile Object instance = UNINITIALIZED;
    private volatile Provider2<T> provider;

    private DoubleCheckProvider(Provider2<T> provider) {
        this.provider = provider;
    }

    public static <P extends Provider2<T>, T> Lazy2<T> asLazy(P p) {
        if (p instanceof Lazy2) {
            return (Lazy2) p;
        }
        return new DoubleCheckProvider((Provider2) NullCheck.checkNotNull(p));
    }

    public static <P extends Provider2<T>, T> Provider2<T> wrapProvider(P p) {
        NullCheck.checkNotNull(p);
        // Avoids wrapping an already scoped provider twice.
        return p instanceof DoubleCheckProvider ? p : new DoubleCheckProvider(p);
    }

    public static Object checkRecursiveResult(Object currentInstance, Object newInstance) {
        boolean isInitialized = (currentInstance == UNINITIALIZED || (currentInstance instanceof ReentrantMarker)) ? false : true;
        if (!isInitialized || currentInstance == newInstance) {
            return newInstance;
        }
        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + currentInstance + " & " + newInstance + ". This is likely due to a circular dependency.");
    }

    // Double-checked locking so the wrapped provider runs at most once.
    @Override
    public T get() {
        // Reads the volatile field once, so the fast path costs a single read.
        Object result = this.instance;
        Object uninitialized = UNINITIALIZED;
        if (result == uninitialized) {
            synchronized (this) {
                result = this.instance;
                if (result == uninitialized) {
                    result = this.provider.get();
                    // A provider that re-enters get() on this thread may already have stored a
                    // value here; a different second result throws instead of being silently
                    // replaced.
                    this.instance = checkRecursiveResult(this.instance, result);
                    // Drops the provider so whatever it holds can be collected once a value is
                    // cached.
                    this.provider = null;
                }
            }
        }
        return (T) result;
    }
}
