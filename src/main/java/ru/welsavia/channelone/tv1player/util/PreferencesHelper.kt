/*
 * Interface to a key-value store that holds string, int and long entries by key.
 */
package ru.welsavia.channelone.tv1player.util

/**
 * Key-value storage of the player settings.
 */
interface PreferencesHelper {
    fun putString(key: String, value: String?)
    fun getString(key: String): String?
    fun putInt(key: String, value: Int)
    fun getInt(key: String): Int
    fun putLong(key: String, value: Long)
    fun getLong(key: String): Long
}
