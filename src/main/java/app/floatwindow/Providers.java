/*
 * Static factories for javax.inject providers: one that memoizes another provider, and one that
 * returns a fixed instance.
 */
package app.floatwindow;

import javax.inject.Provider;

/**
 * Makes providers.
 */
public final class Providers {
    private Providers() {
    }

    /** Asks the given provider once, on the first get, and keeps its value. */
    public static <T> Provider<T> doubleCheck(Provider<T> provider) {
        return new Provider<T>() {
            private volatile boolean done;
            private T value;

            @Override
            public T get() {
                // Double-checked locking: done is volatile and written after value, so a thread
                // that sees it true also sees value and skips the lock. A null result is cached
                // too, since the flag, not the value, marks completion.
                if (!done) {
                    synchronized (this) {
                        if (!done) {
                            value = provider.get();
                            done = true;
                        }
                    }
                }
                return value;
            }
        };
    }

    /** Always the given instance. */
    public static <T> Provider<T> create(T instance) {
        return () -> instance;
    }
}
