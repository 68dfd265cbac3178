package com.solrivia.mobile.logger

interface LogService {
    /** Does no cleanup unless an implementation overrides it. */
    suspend fun onDestroy() {}

    suspend fun send(event: LogEvent)
}
