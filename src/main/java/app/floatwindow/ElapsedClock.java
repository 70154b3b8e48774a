package app.floatwindow;

import androidx.annotation.Keep;

@Keep
public abstract class ElapsedClock {
    /**
     * The shared default reads Time.nowMillis; other subclasses can supply a different time
     * source.
     */
    private static final ElapsedClock DEFAULT = new ElapsedClock() {
        @Override
        public long elapsedMillis() {
            return Time.nowMillis();
        }
    };

    public static ElapsedClock getDefault() {
        return DEFAULT;
    }

    public abstract long elapsedMillis();
}
