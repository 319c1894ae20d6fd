/*
 * Contract through which list items reach their host activity and open content.
 */
package ru.syvovio.client.ui.base;

import android.os.Bundle;

import ru.syvovio.client.ui.activities.DecorActivity;

public interface IFragmentHelper {

    DecorActivity getActivity();

    void openContent(BaseFragment fragment,int source, Bundle extras);
}
