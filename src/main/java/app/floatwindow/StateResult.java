/*
 * Immutable value made only through its Builder. Setters return the builder for chaining, and
 * build copies the current fields into a new StateResult, so later builder changes leave built
 * results untouched and one builder can build several.
 */
package app.floatwindow;

/**
 * An auth token with its lifetime and creation time in seconds.
 */
public final class StateResult {
    private final String token;
    private final long expiry;
    private final long creationTime;

    private StateResult(String token, long expiry, long creationTime) {
        this.token = token;
        this.expiry = expiry;
        this.creationTime = creationTime;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getToken() {
        return token;
    }

    public long getExpiry() {
        return expiry;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public static final class Builder {
        /**
         * Fields never set stay at null and 0; build checks nothing.
         */
        private String token;
        private long expiry;
        private long creationTime;

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setExpiry(long expiry) {
            this.expiry = expiry;
            return this;
        }

        public Builder setCreationTime(long creationTime) {
            this.creationTime = creationTime;
            return this;
        }

        public StateResult build() {
            return new StateResult(token, expiry, creationTime);
        }
    }
}
