/*
 * Works in seconds and counts an entry as expired one hour early. An entry created at 1000 with
 * expiry 3000 ends at 4000, so it is expired once now passes 400.
 */
package app.floatwindow;

import java.util.concurrent.TimeUnit;

/**
 * Tells whether an entry's token has run out, or will within the next hour.
 */
public class EntryValidator {
    private static final long EXPIRY_BUFFER_SECONDS = TimeUnit.HOURS.toSeconds(1);

    public boolean isExpired(StateEntry entry) {
        long nowSeconds = TimeUnit.MILLISECONDS.toSeconds(Time.nowMillis());
        return entry.getCreationTime() + entry.getExpiry() < nowSeconds + EXPIRY_BUFFER_SECONDS;
    }
}
