/*
 * List row for an NtFace showing its image, full name and post. The item itself is the click
 * listener: a tap packs the face as a parcelable under "data" and asks the fragment helper to open
 * content with source code 19 from the item's initial fragment, while getObjectModel exposes the
 * same face.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtFace;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemFaceGreen extends ListItem implements View.OnClickListener {
    private NtFace mData;

    public ListItemFaceGreen(IFragmentHelper fragmentHelper, BaseFragment initialFragment, NtFace data) {
        super(fragmentHelper, initialFragment);
        mData = data;
    }

    @Override
    public int getType() {
        // Type code 26 identifies this row kind among list items.
        return 26;
    }

    @Override
    public int compareTo(ListItem another) {
        return 0;
    }

    @Override
    public View getView(LayoutInflater inflater, View view) {
        final ViewHolder holder;
        // A new view is inflated only when no recycled one is given; otherwise the holder kept in
        // its tag is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_list_pr_broadcast_face_green, null);

            holder.image = (AsyncImageView) view.findViewById(R.id.image_item);
            holder.textName = (TextView) view.findViewById(R.id.text_title);
            holder.textPost = (TextView) view.findViewById(R.id.text_post);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.image.setUrl(mData.getImg());
        holder.textPost.setText(mData.getPost());
        holder.textName.setText(mData.getFullName());
        // Set on each bind so a recycled view points at this item rather than the one it last
        // showed.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Bundle data = new Bundle();
        // The face travels under the "data" key, which is what the content opened with source code
        // 19 reads from the extras.
        data.putParcelable("data", mData);
        getFragmentHelper().openContent(getInitialFragment(), 19, data);
    }

    @Override
    public NtObject getObjectModel() {
        // Returns the same face the row displays and passes on tap.
        return mData;
    }

    private class ViewHolder {
        AsyncImageView image;
        TextView textName;
        TextView textPost;
    }
}
