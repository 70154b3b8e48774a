package com.dorratro.tt.core.service

/**
 * An error to show the user: [code] selects the message (see ErrorMessages), [msg] tells it in the log.
 */
class AlertException(val code: Int, val msg: String) : Exception(msg)
