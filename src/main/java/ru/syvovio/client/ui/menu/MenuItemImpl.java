/*
 * Contract for menu entries that build their own view inside a parent.
 */
package ru.syvovio.client.ui.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface MenuItemImpl {
    View getView(LayoutInflater inflater, ViewGroup parent);
}
