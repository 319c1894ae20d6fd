/*
 * Menu entry whose view is the inflated media-route button layout, with no click handling or state
 * of its own.
 */
package ru.syvovio.client.ui.menu

import android.view.LayoutInflater
import android.view.View
import ru.syvovio.client.databinding.ItemMediaRouteButtonBinding

class MediaRouteMenu : MenuItem {

    override fun getView(inflater: LayoutInflater): View {
        return ItemMediaRouteButtonBinding.inflate(inflater).root
    }
}
