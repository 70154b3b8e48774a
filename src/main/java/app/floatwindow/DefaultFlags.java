/*
 * isEnabled is fixed at true; isAvailable asks on every call whether a provider can be acquired
 * for the measurement flag URI.
 */
package app.floatwindow;

/**
 * The measurement config flags: compiled in, and available while the measurement flag provider
 * answers.
 */
public final class DefaultFlags implements Flags {
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isAvailable() {
        return ConfigFlag.isReachable(FlagUris.contentUri("com.google.android.gms.measurement"));
    }
}
