package com.solrivia.mobile

/**
 * Simple helper that runs actions while holding a private lock.
 */
class SyncLock {
    /**
     * A private lock object means outside code cannot synchronize on it and block withLock.
     */
    private val lock = Any()

    fun <T> withLock(action: () -> T): T = synchronized(lock) {
        action()
    }
}
