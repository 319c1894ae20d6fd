/*
 * Implemented by the gallery views. BaseGalleryAdapter calls these methods with positions already
 * folded into the real item range.
 */
package ru.syvovio.client.ui.gallerys;

import android.view.View;
import android.view.ViewGroup;

public interface IGalleryAdapter {

    public Object getItem(int position);

    public View getView(int position, View convertView, ViewGroup parent);
}
