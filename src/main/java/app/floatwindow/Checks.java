/*
 * Forwards null checks to the ExoPlayer Assertions helper and returns the value it hands back.
 */
package app.floatwindow;

import com.google.android.exoplayer2.util.Assertions;

/**
 * State checks.
 */
public final class Checks {
    private Checks() {
    }

    public static <T> T checkNotNull(T value) {
        return Assertions.checkNotNull(value);
    }
}
