/*
 * Supplies the device identity the app reports: a random UUID made once per installation and kept
 * in preferences, plus the maker and model from Build.
 */
package ru.syvovio.client.utils

import android.os.Build
import java.util.UUID
import javax.inject.Inject
import ru.syvovio.client.common.PreferencesManager

/**
 * Identifies this device to the backend: its id and its maker and model.
 */
class DeviceUtils @Inject constructor() {

    class DeviceInfo(val vendor: String, val name: String)

    /**
     * A random id made on first use and kept in the preferences, so it stays the same for this
     * installation.
     */
    fun getDeviceId(): String {
        val preferences = PreferencesManager.getInst()
        /**
         * The null default means no id has been made yet. The elvis branch then creates a UUID and
         * stores it, so every later call reads back that same string.
         */
        return preferences.get<String?>(KEY_DEVICE_ID, null)
            ?: UUID.randomUUID().toString().also { preferences.put(KEY_DEVICE_ID, it) }
    }

    fun getDeviceInfo(): DeviceInfo = DeviceInfo(vendor = Build.MANUFACTURER, name = Build.MODEL)

    private companion object {
        const val KEY_DEVICE_ID = "device_id"
    }
}
