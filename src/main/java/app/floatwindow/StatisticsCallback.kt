package app.floatwindow

/**
 * A page that takes part in page statistics.
 */
interface StatisticsCallback {
    /** Delay in milliseconds before the page is counted. */
    val statisticsDelayTime: Long

    /** Partner id the page's statistics are assigned to; 0 for none. */
    var assignPartner: Int
}
