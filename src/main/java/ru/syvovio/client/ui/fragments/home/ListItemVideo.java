/*
 * Specializes the video list row for the home feed: it reports its own type id and keeps a weak
 * reference to the view it last returned, so other code can reach the on-screen row without
 * keeping it from being garbage-collected.
 */
package ru.syvovio.client.ui.fragments.home;

import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;

import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;

public class ListItemVideo extends ru.syvovio.client.ui.fragments.video.ListItemVideo {

    private WeakReference<View> mWeakView;

    public ListItemVideo(FragmentHelper fragmentHelper, BaseFragment initialFragment, NtVideo object) {
        super(fragmentHelper, initialFragment, object);
    }

    public ListItemVideo(FragmentHelper fragmentHelper, BaseFragment initialFragment, NtVideo object, boolean isContextual) {
        super(fragmentHelper, initialFragment, object, isContextual);
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view = super.getView(inflater, convertView);
        mWeakView = new WeakReference<>(view);
        return view;
    }

    /**
     * Null until getView has run; the referenced view may already be collected, or recycled and
     * rebound to another item.
     */
    public WeakReference<View> getWeakView() {
        return mWeakView;
    }

    @Override
    public int getType() {
        return 52;
    }
}
