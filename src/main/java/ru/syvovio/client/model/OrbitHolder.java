/*
 * Keeps one shared orbit title, loaded on first read from the live thread data NtFacade returns,
 * or set directly through the setter.
 */
package ru.syvovio.client.model;

import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.network_old.value.nt.NtLiveThread;
import ru.syvovio.client.utils.L;

public class OrbitHolder {

    private static final OrbitHolder instance = new OrbitHolder();

    private String orbitTitle;

    public static OrbitHolder getInstance() {
        return instance;
    }

    private OrbitHolder() {}

    public String getOrbitTitle() {
        // If loading finds no live thread the title stays null, so the next call tries the load
        // again.
        if (orbitTitle == null)
            loadOrbit();

        return orbitTitle;
    }

    public void setOrbitTitle(String orbitTitle) {
        this.orbitTitle = orbitTitle;
        L.i("set orbit: ", orbitTitle);
    }

    private void loadOrbit() {
        NtLiveThread liveThread = NtFacade.INSTANCE.getLiveThreadAirPreferringCache();

        if (liveThread != null) {
            orbitTitle = liveThread.getOrbitaTitle();
        }
        L.i("load orbit: ", orbitTitle);
    }
}
