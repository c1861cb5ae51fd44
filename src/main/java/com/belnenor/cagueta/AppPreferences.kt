/*
 * Keeps a token string in private SharedPreferences, along with a first-launch flag. init must run
 * before any other call, since every accessor reads the lateinit preferences.
 */
package com.belnenor.cagueta

import android.content.Context
import android.content.SharedPreferences

object AppPreferences {

    private const val PREFERENCES_FILE_KEY = "com.belnenor.cagueta.PREFERENCE_FILE_KEY"
    private const val TOKEN_KEY = "TOKEN_KEY"
    private const val IS_FIRST_LAUNCH_KEY = "IS_FIRST_LAUNCH_KEY"
    private lateinit var preferences: SharedPreferences

    fun init(context: android.content.Context) {
        // Repeated init calls keep the first SharedPreferences instance but still run the
        // first-launch check.
        if (!::preferences.isInitialized) {
            preferences = context.getSharedPreferences(
                PREFERENCES_FILE_KEY,
                Context.MODE_PRIVATE
            )
        }
        clearTokenIfFirstLaunch()
    }

    fun getToken(): String? {
        return preferences.getString(TOKEN_KEY, null)
    }

    val token: String?
        @JvmName("currentToken") get() = getToken()

    fun setToken(value: String?) {
        preferences.edit().putString(TOKEN_KEY, value).apply()
    }

    fun clearToken() {
        preferences.edit().remove(TOKEN_KEY).apply()
    }

    private fun clearTokenIfFirstLaunch() {
        // The flag defaults to true when absent, so the token is removed once and the flag is then
        // stored as false.
        val isFirstLaunch = preferences.getBoolean(IS_FIRST_LAUNCH_KEY, true)
        if (isFirstLaunch) {
            clearToken()
            preferences.edit().putBoolean(IS_FIRST_LAUNCH_KEY, false).apply()
        }
    }
}
