/*
 * Holds a stream's DRM settings in final fields set once through the constructor. No value is
 * checked, so nulls pass straight through to the readers.
 */
package ru.welsavia.channelone.tv1player.entities;

/**
 * DRM parameters of a stream: the scheme name, the license server and the extra key request
 * properties given as key, value pairs.
 */
public class DrmInfo {

    private final String drmScheme;
    private final String drmLicenseUrl;
    /**
     * A flat array of alternating keys and values, for example {"a", "1", "b", "2"}, read as key
     * then value.
     */
    private final String[] drmKeyRequestProperties;
    private final boolean drmMultiSession;

    public DrmInfo(String drmScheme, String drmLicenseUrl, String[] drmKeyRequestProperties, boolean drmMultiSession) {
        this.drmScheme = drmScheme;
        this.drmLicenseUrl = drmLicenseUrl;
        this.drmKeyRequestProperties = drmKeyRequestProperties;
        this.drmMultiSession = drmMultiSession;
    }

    public String getDrmScheme() {
        return drmScheme;
    }

    public String getDrmLicenseUrl() {
        return drmLicenseUrl;
    }

    /**
     * Returns the array that is held, not a copy, so a caller's changes are seen by every later
     * reader.
     */
    public String[] getDrmKeyRequestProperties() {
        return drmKeyRequestProperties;
    }

    public boolean isDrmMultiSession() {
        return drmMultiSession;
    }
}
