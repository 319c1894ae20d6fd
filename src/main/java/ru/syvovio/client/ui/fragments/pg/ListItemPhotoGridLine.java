/*
 * Row that shows up to three photo previews side by side, one per slot of its layout. The fragment
 * builds one row per group of at most three photos and passes itself as the PhotoClickListener.
 * Each visible slot loads its photo's preview URL and sends a tap on it, with that photo, to the
 * listener.
 */
package ru.syvovio.client.ui.fragments.pg;

import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtPhoto;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemPhotoGridLine extends ListItem {

    /**
     * Held by reference and read on every bind; the fragment gives each row its own list.
     */
    private List<NtPhoto> mPhotos;
    private PhotoClickListener mListener;

    public ListItemPhotoGridLine(FragmentHelper fragmentHelper, BaseFragment initialFragment, List<NtPhoto> photos, PhotoClickListener l) {
        super(fragmentHelper, initialFragment);
        mPhotos = photos;
        mListener = l;
    }

    @Override
    public View getView(LayoutInflater inflater, View view) {
        ViewHolder holder;
        View v;

        if (view == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_list_pg_concrete_grid_line, null);
            holder.image1 = v.findViewById(R.id.image1);
            holder.image2 = v.findViewById(R.id.image2);
            holder.image3 = v.findViewById(R.id.image3);
            v.setTag(holder);
        } else {
            v = view;
            holder = (ViewHolder) v.getTag();
        }

        // Slots beyond the photo count are hidden and lose their click targets, so a recycled
        // row does not show the previous row's images in those slots.
        if (!mPhotos.isEmpty()) {
            // The lambda captures this slot's photo, so a tap reports exactly the photo shown in
            // that slot.
            final NtPhoto p = mPhotos.get(0);
            holder.image1.setVisibility(View.VISIBLE);
            holder.image1.setUrl(p.getPreview());
            holder.image1.setOnClickListener(view1 -> mListener.onClick(p));
        } else {
            holder.image1.setOnClickListener(null);
            holder.image1.setVisibility(View.INVISIBLE);
        }

        // For example, a row of 2 photos shows slots one and two and hides slot three. INVISIBLE,
        // unlike GONE, keeps the slot's space, so the shown photos stay in their columns.
        if (mPhotos.size() >= 2) {
            final NtPhoto p = mPhotos.get(1);
            holder.image2.setVisibility(View.VISIBLE);
            holder.image2.setUrl(p.getPreview());
            holder.image2.setOnClickListener(view1 -> mListener.onClick(p));
        } else {
            holder.image2.setOnClickListener(null);
            holder.image2.setVisibility(View.INVISIBLE);
        }

        if (mPhotos.size() >= 3) {
            final NtPhoto p = mPhotos.get(2);
            holder.image3.setVisibility(View.VISIBLE);
            holder.image3.setUrl(p.getPreview());
            holder.image3.setOnClickListener(view1 -> mListener.onClick(p));
        } else {
            holder.image3.setOnClickListener(null);
            holder.image3.setVisibility(View.INVISIBLE);
        }

        return v;
    }

    @Override
    public NtObject getObjectModel() {
        // No model object is reported for this row.
        return null;
    }

    @Override
    public int getType() {
        return 61;
    }

    private class ViewHolder {
        AsyncImageView image1;
        AsyncImageView image2;
        AsyncImageView image3;
    }

    /**
     * Implemented by FragmentPhotoGalleryConcrete, which opens the fullscreen gallery on a tap.
     */
    public interface PhotoClickListener {
        void onClick(NtPhoto photo);
    }
}
