/*
 * Gives a replaceable millisecond time source. getDefault always returns the same instance, made
 * when the class loads, which reads Time.nowMillis on every call.
 */
package app.floatwindow;

import androidx.annotation.Keep;

@Keep
public abstract class Clock {
    /**
     * The shared default reads Time.nowMillis; other subclasses can supply a different time
     * source.
     */
    private static final Clock DEFAULT = new Clock() {
        @Override
        public long currentTimeMillis() {
            return Time.nowMillis();
        }
    };

    public static Clock getDefault() {
        return DEFAULT;
    }

    public abstract long currentTimeMillis();
}
