/*
 * Contract for the activity hosting fragments: open typed content, toggle the menu and action bar,
 * and expose the hosting Activity.
 */
package ru.syvovio.client.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import ru.syvovio.client.ui.fragments.BaseFragment;

public interface IFragmentHelper {
    public void openContent(BaseFragment parentFragment, int contentType, Bundle bundle);
    public void enableLeftMenu(boolean enable);
    public void hideActionBar(boolean hide);
    public Activity getActivity();
}
