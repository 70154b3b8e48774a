/*
 * Checks that a provider or lazy wrapped by DoubleCheckProvider calls its source once and returns
 * that same object afterwards. It also checks that wrapping an already wrapped provider returns it
 * unchanged, and that a reentrant call yielding a different object fails.
 */
package app.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import dagger.Lazy;
import javax.inject.Provider;
import org.junit.Test;

public class DoubleCheckProviderTest {

    @Test
    public void wrappedProviderRunsOnceAndIsNotWrappedTwice() {
        int[] calls = {0};
        // Each source call builds a new array, so assertSame proves the cached object is returned;
        // calls counts how many times the source ran.
        Provider<Object> scoped = DoubleCheckProvider.wrapProvider((Provider<Object>) () -> new Object[] {calls[0]++});
        Object first = scoped.get();
        assertSame(first, scoped.get());
        assertEquals(1, calls[0]);
        assertSame(scoped, DoubleCheckProvider.wrapProvider(scoped));

        Lazy<Object> lazy = DoubleCheckProvider.asLazy((Provider<Object>) () -> new Object[] {calls[0]++});
        assertSame(lazy.get(), lazy.get());
        // Two source runs in all: one for the wrapped provider and one for the lazy.
        assertEquals(2, calls[0]);
    }

    @Test
    public void recursiveCallReturningAnotherValueFails() {
        Provider<Object>[] self = new Provider[1];
        int[] depth = {0};
        self[0] = DoubleCheckProvider.wrapProvider((Provider<Object>) () -> {
            // The inner call stores its value first; the outer call then returns another one.
            if (depth[0]++ == 0) {
                self[0].get();
            }
            return new Object();
        });
        try {
            self[0].get();
            fail("recursive call was not detected");
        } catch (IllegalStateException expected) {
            // rejected
        }
    }
}
