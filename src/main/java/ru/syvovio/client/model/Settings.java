/*
 * Reads and writes two user settings, subtitles on or off and video quality, through
 * PreferencesManager under fixed keys; the one shared instance holds no state of its own.
 */
package ru.syvovio.client.model;

import ru.syvovio.client.common.PreferencesManager;

public class Settings {

    public static final int QUALITY_LOW = 0;
    public static final int QUALITY_NORMAL = 1;   // default
    public static final int QUALITY_HIGH = 2;

    private static final String PREF_SETTINGS_QUALITY = "settings_quality";

    private static final String PREF_SETTINGS_SUBTITLES_ENABLED = "settings_subtitles_enabled";

    private static final Settings sInstance = new Settings();

    public static Settings getInst() {
        return sInstance;
    }

    private Settings() {
    }

    /**
     * Returns false until a value has been stored.
     */
    public boolean getSubtitlesEnabled() {
        return PreferencesManager.getInst().get(PREF_SETTINGS_SUBTITLES_ENABLED, false);
    }

    public void setSubtitlesEnabled(boolean enabled) {
        PreferencesManager.getInst().put(PREF_SETTINGS_SUBTITLES_ENABLED, enabled);
    }

    public int getVideoQuality() {
        // Returns QUALITY_NORMAL, which is 1, until a quality has been stored; the setter stores
        // the int as given.
        return PreferencesManager.getInst().get(PREF_SETTINGS_QUALITY, QUALITY_NORMAL);
    }

    public void setVideoQuality(int quality) {
        PreferencesManager.getInst().put(PREF_SETTINGS_QUALITY, quality);
    }
}
