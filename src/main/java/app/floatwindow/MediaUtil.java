/*
 * Forwards to ExoPlayer's Util, giving callers one static class for the SDK level, speed scaling,
 * PCM checks and non-null casts.
 */
package app.floatwindow;

import com.google.android.exoplayer2.util.Util;

/**
 * Media helpers of the player.
 */
public final class MediaUtil {
    public static final int SDK_INT = Util.SDK_INT;

    private MediaUtil() {
    }

    /** The media duration played in the given playout duration at the speed. */
    public static long scaleBy(long playoutDurationUs, float speed) {
        // At speed 2.0, 1,000,000 µs of playout covers 2,000,000 µs of media.
        return Util.getMediaDurationForPlayoutDuration(playoutDurationUs, speed);
    }

    /** The playout duration of the given media duration at the speed. */
    public static long scaleByInverse(long mediaDuration, float speed) {
        // At speed 2.0, 2,000,000 µs of media plays out in 1,000,000 µs.
        return Util.getPlayoutDurationForMediaDuration(mediaDuration, speed);
    }

    public static boolean isEncodingLinearPcm(int encoding) {
        return Util.isEncodingLinearPcm(encoding);
    }

    public static <T> T castNonNull(T value) {
        // Returns the value unchanged; it only marks the value as non-null for the nullness
        // checker and does no check at run time.
        return Util.castNonNull(value);
    }
}
