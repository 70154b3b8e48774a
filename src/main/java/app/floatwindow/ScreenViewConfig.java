/*
 * Read-only switches for manual logging, automatic reporting and the whole SDK.
 */
package app.floatwindow;

/**
 * Flags of screen view reporting.
 */
public interface ScreenViewConfig {
    boolean isManualScreenViewLoggingEnabled();

    boolean isAutomaticReportingDisabled();

    boolean isSdkEnabled();
}
