/*
 * Stores strings, ints and longs in one private SharedPreferences file chosen by name. The name
 * defaults to the package-style constant. Reads return null for a missing string and 0 for a
 * missing number. Each put opens its own editor and finishes with apply, so the value is visible
 * to later gets at once while the disk write happens in the background.
 */
package ru.welsavia.channelone.tv1player.util

import android.content.Context
import android.content.SharedPreferences

class PreferencesHelperImpl(context: Context,
                            preferencesName: String = DEFAULT_SHARED_PREFERENCE) : PreferencesHelper{

    companion object {
        const val KEY_LAST_PREROLL_SHOWED_TIME_MSEC = "last_preroll_showed_time"
        const val KEY_LAST_CATCHUP_PREROLL_SHOWED_TIME_MSEC = "last_catchup_preroll_showed_time"
        const val KEY_PREROLLS_INTERVAL_SEC = "prerolls_interval_sec"
        private const val DEFAULT_SHARED_PREFERENCE = "ru.welsavia.channelone.tv1player"
        private val SHARED_PREFERENCE = "ru.welsavia.channelone.tv1player"
    }

    private val preferences: SharedPreferences = context.getSharedPreferences(
        preferencesName,
        Context.MODE_PRIVATE,
    )

    override fun putString(key: String, value: String?) {
        preferences.edit().apply {
            putString(key, value)
            apply()
        }
    }

    override fun getString(key: String): String? = preferences.getString(key, null)


    override fun putInt(key: String, value: Int) {
        preferences.edit().apply {
            putInt(key, value)
            apply()
        }
    }

    /**
     * A stored 0 and a missing key both read back as 0, so callers cannot tell them apart.
     */
    override fun getInt(key: String): Int = preferences.getInt(key, 0)


    override fun putLong(key: String, value: Long) {
        preferences.edit().apply {
            putLong(key, value)
            apply()
        }
    }

    /**
     * The same holds for longs: an absent key reads as 0L.
     */
    override fun getLong(key: String): Long = preferences.getLong(key, 0)

}
