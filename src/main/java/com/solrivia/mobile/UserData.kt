package com.solrivia.mobile

/** Targeting data the publisher may set; each load reads it. */
object UserData {
    @JvmStatic
    var age: Int? = null

    @JvmStatic
    var gender: String? = null
}
