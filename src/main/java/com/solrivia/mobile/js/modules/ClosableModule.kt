package com.solrivia.mobile.js.modules

/** A bridge module that holds work or clients to release when the engine closes. */
interface ClosableModule {
    fun close()
}
