package ru.syvovio.client.libs.fragmentmaster.app;

/**
 * Told each time the FragmentMaster stack changes.
 */
public interface IBackStackListener {

    /**
     * @param backStackEntryCount the number of fragments stacked above the bottom one
     */
    void onBackStackChanged(int backStackEntryCount);
}
