/*
 * A process-wide wrapper around one private SharedPreferences file. init must run once before
 * getInst or inst, and it keeps the application context rather than the caller's. get picks a
 * typed getter by the runtime type of the default, put picks a typed setter by the type of the
 * value, and every write goes through apply.
 */
package ru.syvovio.client.common

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's key-value settings in its default SharedPreferences file. A value is read back as the
 * type it was put with; a null value removes the key.
 */
class PreferencesManager private constructor(context: Context) {

    /**
     * For a package "com.example", the file is named "com.example_preferences".
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    /**
     * The default's type picks the typed getter; with a null default the stored value is returned
     * as it is.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, defaultValue: T): T = when (defaultValue) {
        is Boolean -> preferences.getBoolean(key, defaultValue)
        is Int -> preferences.getInt(key, defaultValue)
        is Long -> preferences.getLong(key, defaultValue)
        is Float -> preferences.getFloat(key, defaultValue)
        is String -> preferences.getString(key, defaultValue)
        else -> preferences.all[key] ?: defaultValue
    } as T

    /**
     * An unsupported type such as Double or a Set throws before apply, so nothing is written.
     */
    fun put(key: String, value: Any?) {
        val editor = preferences.edit()
        when (value) {
            // Removing the key means a later get returns the caller's default.
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            else -> throw IllegalArgumentException("Unsupported preference type: ${value.javaClass}")
        }
        // apply updates memory at once and writes to disk in the background, with no success
        // result.
        editor.apply()
    }

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    companion object {
        /**
         * Volatile so that a thread calling getInst sees the instance that init set on another
         * thread.
         */
        @Volatile
        private var instance: PreferencesManager? = null

        /**
         * App.onCreate calls it first, before anything reads a setting.
         */
        @JvmStatic
        fun init(context: Context) {
            // A second call replaces the instance with a new one.
            instance = PreferencesManager(context.applicationContext)
        }

        /**
         * Fails fast with IllegalStateException when init has not run.
         */
        @JvmStatic
        fun getInst(): PreferencesManager =
            instance ?: throw IllegalStateException("PreferencesManager.init must run before it is used")

        val inst: PreferencesManager
            /**
             * JvmName gives Java a getter named inst(), which avoids a clash with the getInst()
             * function.
             */
            @JvmName("inst") get() = getInst()
    }
}
