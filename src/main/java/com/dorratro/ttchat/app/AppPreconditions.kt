/*
 * Fixed settings object whose environment is always the string "production".
 */
package com.dorratro.ttchat.app

/**
 * What Sentry is started with (see SentryWrapper.init). The server is the manifest's io.sentry.dsn
 * meta-data; without one Sentry reports nowhere.
 */
class AppPreconditions {
    val environment: String = "production"
}
