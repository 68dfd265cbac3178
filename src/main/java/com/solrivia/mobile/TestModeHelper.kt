package com.solrivia.mobile

import android.os.Build

/** Decides whether a load asks for test ads. */
interface TestModeHelper {
    fun isTestMode(testMode: Boolean?): Boolean?
}

/** The publisher's own choice wins; otherwise an emulator asks for test ads. */
class AndroidTestModeHelper : TestModeHelper {
    override fun isTestMode(testMode: Boolean?): Boolean? =
        testMode ?: if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")) true else null
}
