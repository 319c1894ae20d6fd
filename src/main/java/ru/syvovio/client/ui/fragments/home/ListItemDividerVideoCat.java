/*
 * A list row that shows a VideoCategoryGallery instead of a model object. It remembers the last
 * selected position and forwards each selection to the listener passed in.
 */
package ru.syvovio.client.ui.fragments.home;

import android.view.LayoutInflater;
import android.view.View;

import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.gallerys.VideoCategoryGallery;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemDividerVideoCat extends ListItem implements VideoCategoryGallery.OnVideoCategorySelectedListener {


    private VideoCategoryGallery.OnVideoCategorySelectedListener mListener;

    /**
     * -1 means nothing has been selected yet, and the first bind then selects position 9000.
     */
    private int videoGalPosition = -1;

    public ListItemDividerVideoCat(FragmentHelper fragmentHelper, BaseFragment initialFragment, VideoCategoryGallery.OnVideoCategorySelectedListener listener) {
        super(fragmentHelper, initialFragment);
        mListener = listener;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            holder.vcg = new VideoCategoryGallery(getFragmentHelper().getActivity());
            // The selection is applied only when the gallery is first built. A recycled view is
            // returned unchanged.
            holder.vcg.setSelection(videoGalPosition == -1 ? 9000 : videoGalPosition);
            convertView = holder.vcg;
            holder.vcg.setOnVideoCategoryChangedListener(this);
        }
        return convertView;
    }

    @Override
    public int getType() {
        return 33;
    }

    @Override
    public void onVideoCategorySelected(int id, int position) {
        videoGalPosition = position;
        // The listener may be null, and the position is stored either way.
        if(mListener != null) {
            mListener.onVideoCategorySelected(id, position);
        }
    }

    @Override
    public int compareTo(ListItem another) {
        // Always 0, so every comparison reports this row as equal to the other item.
        return 0;
    }

    private class ViewHolder {
        VideoCategoryGallery vcg;
    }

    @Override
    public NtObject getObjectModel() {
        // No model object stands behind this row.
        return null;
    }
}
