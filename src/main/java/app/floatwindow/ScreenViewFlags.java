/*
 * Answers screen-view measurement settings from two boolean flags, created once when the class
 * loads, and reports the SDK as always enabled.
 */
package app.floatwindow;

public final class ScreenViewFlags implements ScreenViewConfig {
    private static final ConfigFlag<Boolean> manualScreenViewLogging;
    private static final ConfigFlag<Boolean> disablingAutomaticReporting;

    static {
        // Both flags come from this one factory, so they share a single content URI source.
        FlagFactory factory = new FlagFactory(FlagUris.contentUri("com.google.android.gms.measurement"));
        manualScreenViewLogging = factory.createFlag("measurement.sdk.screen.manual_screen_view_logging", true);
        disablingAutomaticReporting = factory.createFlag("measurement.sdk.screen.disabling_automatic_reporting", true);
    }

    @Override
    public final boolean isManualScreenViewLoggingEnabled() {
        return manualScreenViewLogging.getValue().booleanValue();
    }

    @Override
    public final boolean isAutomaticReportingDisabled() {
        return disablingAutomaticReporting.getValue().booleanValue();
    }

    @Override
    public final boolean isSdkEnabled() {
        return true;
    }
}
