/*
 * Contract an activity implements so fragments can reach it, open screens and clear the current
 * menu type.
 */
package ru.syvovio.client.ui.base;

import android.os.Bundle;

import ru.syvovio.client.ui.activities.DecorActivity;

public interface FragmentHelper {

    DecorActivity getActivity();
    void openScreen(BaseFragment fragment, Screen screen, Bundle args);
    void clearCurrentMenuType();
}
