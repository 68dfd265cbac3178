package com.solrivia.mobile

/** How long a bid stays usable. */
object BidTtl {
    const val DEFAULT_SEC = 1800

    /** The bid's own expiry when it gives a positive one, else the default. */
    fun resolveSec(expSec: Int?): Int = expSec?.takeIf { it > 0 } ?: DEFAULT_SEC
}
