package ru.syvovio.client.utils

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import java.util.UUID
import javax.inject.Inject
import ru.syvovio.client.common.App
import ru.syvovio.client.common.PreferencesManager

/**
 * Identifies this device to the backend: its id and its maker and model.
 */
class DeviceUtils @Inject constructor() {

    class DeviceInfo(val vendor: String, val name: String)

    /**
     * The system's ANDROID_ID; where the system gives none, a random id made once and kept in the
     * preferences.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(): String =
        Settings.Secure.getString(App.inst.contentResolver, Settings.Secure.ANDROID_ID)
            ?.takeIf { it.isNotEmpty() }
            ?: PreferencesManager.getInst().get<String?>(KEY_DEVICE_ID, null)
            ?: UUID.randomUUID().toString().also { PreferencesManager.getInst().put(KEY_DEVICE_ID, it) }

    fun getDeviceInfo(): DeviceInfo = DeviceInfo(vendor = Build.MANUFACTURER, name = Build.MODEL)

    private companion object {
        const val KEY_DEVICE_ID = "device_id"
    }
}
