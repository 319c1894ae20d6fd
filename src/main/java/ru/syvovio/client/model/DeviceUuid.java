/*
 * Reads, stores and clears a device identifier kept in PreferencesManager under one fixed key; get
 * returns null when nothing is stored.
 */
package ru.syvovio.client.model;

import ru.syvovio.client.common.PreferencesManager;

public class DeviceUuid {

    public static String get() {
        return PreferencesManager.getInst().get("key_gcm_registered_on_server_v2", null);
    }

    public static void put(String id) {
        PreferencesManager.getInst().put("key_gcm_registered_on_server_v2",
                id);
    }

    public static void clear() {
        // Clearing writes null under the same key rather than using a separate removal call.
        PreferencesManager.getInst().put("key_gcm_registered_on_server_v2",
                null);
    }

}
