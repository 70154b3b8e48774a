/*
 * Declaration order is severity order, so ordinals rank levels from least to most severe.
 */
package app.floatwindow

/**
 * Levels of a log line, lowest first.
 */
enum class LogLevel {
    Verbose, Debug, Info, Warn, Error
}
