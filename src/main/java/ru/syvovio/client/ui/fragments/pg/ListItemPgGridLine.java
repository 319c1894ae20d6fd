/*
 * Renders one list row of up to three photo-gallery thumbnails and opens the gallery the user
 * taps. getView inflates a row, or reuses a recycled one whose ViewHolder is stored in the view's
 * tag. It binds each of the three image slots to the gallery at the same index in the
 * constructor's list. A tap calls click, which puts the gallery's link in a Bundle under "link"
 * and asks the fragment helper to open content from the initial fragment, with a different content
 * code on tablets than on phones.
 */
package ru.syvovio.client.ui.fragments.pg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtPhotoGallery;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.Utils;

public class ListItemPgGridLine extends ListItem{

    /**
     * Must not be null, because getView calls isEmpty and size on it; only indexes 0 to 2 are ever
     * shown, so any further galleries are ignored.
     */
    private List<NtPhotoGallery> mPhotoGalleries;

    public ListItemPgGridLine(IFragmentHelper fragmentHelper, BaseFragment initialFragment,
                              List<NtPhotoGallery> photoGalleries){
        super(fragmentHelper, initialFragment);
        mPhotoGalleries = photoGalleries;
    }

    @Override
    public int getType(){
        return 60;
    }

    @Override
    public NtObject getObjectModel(){
        // A row holds several galleries rather than one backing object, so it reports no object
        // model.
        return null;
    }

    @Override
    public View getView(LayoutInflater layoutInflater, View convertView){
        ViewHolder viewHolder;

        // A recycled convertView is assumed to come from this method, since its tag is cast
        // straight to ViewHolder.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_list_pg_grid_line, null);
            viewHolder.image1 = (AsyncImageView) convertView.findViewById(R.id.image1);
            viewHolder.image2 = (AsyncImageView) convertView.findViewById(R.id.image2);
            viewHolder.image3 = (AsyncImageView) convertView.findViewById(R.id.image3);
            convertView.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder) convertView.getTag();

        // Each slot is filled only when the list has an entry for it. Slots without an entry are
        // hidden.
        if (!mPhotoGalleries.isEmpty()){
            NtPhotoGallery photoGallery = mPhotoGalleries.get(0);
            viewHolder.image1.setVisibility(View.VISIBLE);
            viewHolder.image1.setUrl(photoGallery.getImg());
            // The lambda captures this gallery object, not an index, so a tap opens the gallery
            // bound in this call.
            viewHolder.image1.setOnClickListener(v -> click(photoGallery));
        }
        else {
            // Clearing the listener matters on reuse: without it, a recycled row that once had
            // three galleries would still open an old one from a hidden slot.
            viewHolder.image1.setOnClickListener(null);
            viewHolder.image1.setVisibility(View.INVISIBLE);
        }
        if (mPhotoGalleries.size() >= 2){
            NtPhotoGallery photoGallery = mPhotoGalleries.get(1);
            viewHolder.image2.setVisibility(View.VISIBLE);
            viewHolder.image2.setUrl(photoGallery.getImg());
            viewHolder.image2.setOnClickListener(v -> click(photoGallery));
        }
        else {
            viewHolder.image2.setOnClickListener(null);
            // INVISIBLE keeps the slot's space, so with two galleries image1 and image2 stay in
            // their columns while image3 is blank.
            viewHolder.image2.setVisibility(View.INVISIBLE);
        }
        if (mPhotoGalleries.size() >= 3){
            NtPhotoGallery photoGallery = mPhotoGalleries.get(2);
            viewHolder.image3.setVisibility(View.VISIBLE);
            viewHolder.image3.setUrl(photoGallery.getImg());
            viewHolder.image3.setOnClickListener(v -> click(photoGallery));
        }
        else {
            viewHolder.image3.setOnClickListener(null);
            viewHolder.image3.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private void click(NtPhotoGallery photoGallery){
        // Both branches build the same Bundle; only the content code differs, 12 on tablets and 11
        // otherwise.
        if (Utils.isTablet()){
            Bundle bundle = new Bundle();
            bundle.putString("link", photoGallery.getLink());
            getFragmentHelper().openContent(
                    getInitialFragment(), 12, bundle);
        }
        else {
            Bundle bundle = new Bundle();
            bundle.putString("link", photoGallery.getLink());
            getFragmentHelper().openContent(
                    getInitialFragment(), 11, bundle);
        }
    }

    /**
     * Caches the three image views so a reused row skips findViewById.
     */
    private class ViewHolder{
        AsyncImageView image1;
        AsyncImageView image2;
        AsyncImageView image3;
    }
}
