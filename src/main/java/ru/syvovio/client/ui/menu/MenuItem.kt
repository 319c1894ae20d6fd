/*
 * Contract for menu entries: each inflates and returns its own view from the given inflater.
 */
package ru.syvovio.client.ui.menu

import android.view.LayoutInflater
import android.view.View

interface MenuItem {

    fun getView(inflater: LayoutInflater): View
}
