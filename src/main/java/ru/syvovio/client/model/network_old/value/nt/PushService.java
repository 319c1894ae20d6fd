/*
 * Lists two push services, each carrying a fixed name string returned by getName.
 */
package ru.syvovio.client.model.network_old.value.nt;

public enum PushService {

    FIREBASE(""),
    HMS("ntv_hw");

    private final String name;

    PushService(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
