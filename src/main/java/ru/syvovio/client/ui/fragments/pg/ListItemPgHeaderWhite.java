/*
 * Same gallery header row with a white background, applied after the parent binds the text; it is
 * set on every call, so recycled views get it too.
 */
package ru.syvovio.client.ui.fragments.pg;

import android.view.LayoutInflater;
import android.view.View;

import ru.syvovio.client.model.network_old.value.nt.NtPhotoGallery;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;

public class ListItemPgHeaderWhite extends ListItemPgHeader {

    public ListItemPgHeaderWhite(FragmentHelper fragmentHelper, BaseFragment initialFragment, NtPhotoGallery object) {
        super(fragmentHelper, initialFragment, object);
    }

    @Override
    public View getView(LayoutInflater inflater, View view) {
        View v = super.getView(inflater, view);
        v.setBackgroundResource(android.R.color.white);
        return v;
    }

}
