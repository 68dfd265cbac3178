/*
 * Stores script key-value strings in the app's default shared preferences.
 */
package com.solrivia.mobile.js

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.solrivia.mobile.js.modules.LocalStorageBase

class AndroidLocalStorage(context: Context) : LocalStorageBase() {

    /**
     * Lazy, so the preferences are first loaded on the first read or write, not at construction.
     */
    private val prefs: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    override suspend fun getItem(key: String): String? {
        try {
            return prefs.getString(key, null)
        } catch (_: ClassCastException) {
            prefs.edit().remove(key).apply() // Remove wrong preference key if type (string) didn't match to avoid exception next calls
        }
        return null
    }

    /**
     * apply writes asynchronously; a null value passed to putString removes the key.
     */
    override suspend fun setItem(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }
}
