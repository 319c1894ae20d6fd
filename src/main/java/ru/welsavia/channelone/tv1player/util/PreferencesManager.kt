/*
 * Gives the app typed access to five separate preference files, each wrapped in its own
 * PreferencesHelperImpl. The default file holds the last preroll time. Named files hold quality,
 * user id, socdem data and lpdid. init must run with a Context before any other member is used,
 * since each getter and setter goes through a lateinit helper. Without init, that helper throws
 * UninitializedPropertyAccessException. Calling init again replaces all five helpers.
 */
package ru.welsavia.channelone.tv1player.util

import android.content.Context

object PreferencesManager {
    private const val KEY_USER_ID = "ts_key_user_id"
    private const val KEY_QUALITY = "quality"
    private const val KEY_LPDID = "lpdid"
    /**
     * Same string as PreferencesHelperImpl.KEY_LAST_PREROLL_SHOWED_TIME_MSEC, so both name one
     * entry in the default file.
     */
    private const val KEY_LAST_PREROLL_SHOWED_TIME_MSEC = "last_preroll_showed_time"

    private lateinit var defaultPreferencesHelper: PreferencesHelper
    private lateinit var qualityPreferencesHelper: PreferencesHelper
    private lateinit var trackerPreferencesHelper: PreferencesHelper
    private lateinit var socdemPreferencesHelper: PreferencesHelper
    private lateinit var adfoxPreferencesHelper: PreferencesHelper

    fun init(context: Context) {
        defaultPreferencesHelper = PreferencesHelperImpl(context)
        qualityPreferencesHelper = PreferencesHelperImpl(context, "quality_info")
        trackerPreferencesHelper = PreferencesHelperImpl(context, "tracker_sp_name")
        socdemPreferencesHelper = PreferencesHelperImpl(context, "socdem_prefs")
        adfoxPreferencesHelper = PreferencesHelperImpl(context, "adfox_prefs")
    }

    /**
     * Reads 0 until a time has been saved.
     */
    var lastPrerollShowedTime: Long
        get() = defaultPreferencesHelper.getLong(KEY_LAST_PREROLL_SHOWED_TIME_MSEC)
        set(timeInMillis) = defaultPreferencesHelper.putLong(
            KEY_LAST_PREROLL_SHOWED_TIME_MSEC,
            timeInMillis
        )

    /**
     * With the empty default, a quality that was never saved comes back as "".
     */
    fun getQuality(defaultQuality: String = ""): String {
        return qualityPreferencesHelper.getString(KEY_QUALITY) ?: defaultQuality
    }

    fun setQuality(quality: String) {
        qualityPreferencesHelper.putString(KEY_QUALITY, quality)
    }

    fun getUserId(defaultUserId: String = ""): String {
        return trackerPreferencesHelper.getString(KEY_USER_ID) ?: defaultUserId
    }

    fun setUserId(userId: String) {
        trackerPreferencesHelper.putString(KEY_USER_ID, userId)
    }

    /**
     * Returns null for a key that was never set.
     */
    fun getSocdemData(key: String): String? {
        return socdemPreferencesHelper.getString(key)
    }

    fun setSocdemData(key: String, value: String) {
        socdemPreferencesHelper.putString(key, value)
    }

    fun getLpdid(): String? {
        return adfoxPreferencesHelper.getString(KEY_LPDID)
    }

    fun setLpdid(lpdid: String) {
        adfoxPreferencesHelper.putString(KEY_LPDID, lpdid)
    }

}
