package app.floatwindow;

import com.google.android.exoplayer2.util.Assertions;

/**
 * Argument checks.
 */
public final class Arrays2 {
    private Arrays2() {
    }

    public static <T> T checkNotNull(T value) {
        return Assertions.checkNotNull(value);
    }
}
