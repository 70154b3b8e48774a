/*
 * Delegates to ExoPlayer's Util.usToMs, e.g. 2,500,000 µs gives 2,500 ms.
 */
package app.floatwindow;

import com.google.android.exoplayer2.util.Util;

/**
 * Time unit conversions; an unset time stays unset.
 */
public final class TimeConverter {
    private TimeConverter() {
    }

    public static long usToMs(long timeUs) {
        return Util.usToMs(timeUs);
    }
}
