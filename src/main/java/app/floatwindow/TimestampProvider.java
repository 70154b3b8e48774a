/*
 * Tracks one AudioTrack's timestamps with a state machine over a reused AudioTimestamp. It stays
 * initializing until a timestamp newer than the last reset arrives, then timestamp until the frame
 * position moves past the first one seen, then advancing. It turns no-timestamp after half a
 * second with none, and error when the caller rejects one. Callers poll with maybePollTimestamp,
 * read hasTimestamp and the getters, then call acceptTimestamp or resetPolling.
 */
package app.floatwindow;

import android.media.AudioTimestamp;
import android.media.AudioTrack;

/**
 * Polls an AudioTrack's timestamps: often while waiting for the first one and until it advances,
 * rarely once it advances or when the track gives none, and every half second after a rejected one.
 */
final class TimestampProvider {
    private static final int STATE_INITIALIZING = 0;
    private static final int STATE_TIMESTAMP = 1;
    private static final int STATE_TIMESTAMP_ADVANCING = 2;
    private static final int STATE_NO_TIMESTAMP = 3;
    private static final int STATE_ERROR = 4;

    private static final long FAST_POLL_INTERVAL_US = 10_000;
    private static final long SLOW_POLL_INTERVAL_US = 10_000_000;
    private static final long ERROR_POLL_INTERVAL_US = 500_000;
    private static final long INITIALIZING_DURATION_US = 500_000;

    private final AudioTrack audioTrack;
    private final AudioTimestamp timestamp = new AudioTimestamp();
    private int state;
    private long initializeSystemTimeUs;
    private long pollIntervalUs;
    private long lastPollSystemTimeUs;
    private long initialFramePosition;

    TimestampProvider(AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
        reset();
    }

    /** Polls when the interval has passed; true when a new timestamp was read. */
    boolean maybePollTimestamp(long systemTimeUs) {
        // systemTimeUs must be on the System.nanoTime clock in microseconds, because it is
        // compared with initializeSystemTimeUs.
        if (systemTimeUs - lastPollSystemTimeUs < pollIntervalUs) {
            return false;
        }
        lastPollSystemTimeUs = systemTimeUs;
        boolean updated = audioTrack.getTimestamp(timestamp);
        switch (state) {
            case STATE_INITIALIZING:
                if (updated) {
                    // A timestamp from before this reset is stale.
                    if (getTimestampSystemTimeUs() >= initializeSystemTimeUs) {
                        initialFramePosition = timestamp.framePosition;
                        updateState(STATE_TIMESTAMP);
                    } else {
                        updated = false;
                    }
                } else if (systemTimeUs - initializeSystemTimeUs > INITIALIZING_DURATION_US) {
                    updateState(STATE_NO_TIMESTAMP);
                }
                break;
            case STATE_TIMESTAMP:
                if (!updated) {
                    reset();
                } else if (timestamp.framePosition > initialFramePosition) {
                    updateState(STATE_TIMESTAMP_ADVANCING);
                }
                break;
            case STATE_TIMESTAMP_ADVANCING:
            case STATE_NO_TIMESTAMP:
                // Advancing resets when a poll fails and no-timestamp resets when one succeeds, so
                // a track that starts giving timestamps is initialized again.
                if (updated != (state == STATE_TIMESTAMP_ADVANCING)) {
                    reset();
                }
                break;
            // In the error state, polls change nothing; only acceptTimestamp or reset leaves it.
            default:
                break;
        }
        return updated;
    }

    /** Whether an advancing timestamp is known, so the position can be taken from it. */
    boolean hasTimestamp() {
        return state == STATE_TIMESTAMP_ADVANCING;
    }

    long getTimestampFramePosition() {
        return timestamp.framePosition;
    }

    /** The system time of the timestamp, in microseconds. */
    long getTimestampSystemTimeUs() {
        // Truncates to whole microseconds, the unit of initializeSystemTimeUs.
        return timestamp.nanoTime / 1000;
    }

    /** Drops the last timestamp as unreliable and polls again at the error interval. */
    void resetPolling() {
        updateState(STATE_ERROR);
    }

    /** Takes the last timestamp as good; after an error, polling starts over. */
    void acceptTimestamp() {
        // In any other state, accepting keeps the current state and interval.
        if (state == STATE_ERROR) {
            reset();
        }
    }

    void reset() {
        updateState(STATE_INITIALIZING);
    }

    private void updateState(int state) {
        this.state = state;
        switch (state) {
            case STATE_INITIALIZING:
                // Zero makes the next maybePollTimestamp poll at once instead of waiting out an
                // interval.
                lastPollSystemTimeUs = 0;
                // -1 means no frame position has been seen yet.
                initialFramePosition = -1;
                initializeSystemTimeUs = System.nanoTime() / 1000;
                pollIntervalUs = FAST_POLL_INTERVAL_US;
                break;
            case STATE_TIMESTAMP:
                pollIntervalUs = FAST_POLL_INTERVAL_US;
                break;
            case STATE_TIMESTAMP_ADVANCING:
            case STATE_NO_TIMESTAMP:
                pollIntervalUs = SLOW_POLL_INTERVAL_US;
                break;
            default:
                pollIntervalUs = ERROR_POLL_INTERVAL_US;
                break;
        }
    }
}
