/*
 * The token is valid until creation time plus expiry, e.g. 1000 + 3600 = 4600 seconds.
 */
package app.floatwindow;

/**
 * A persisted entry with its auth token: expiry is the token's lifetime and creation time its
 * start, both in seconds.
 */
public interface StateEntry {
    boolean isReady();

    String getToken();

    long getExpiry();

    long getCreationTime();
}
