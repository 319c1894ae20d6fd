/*
 * A news-list row that shows one photo's preview image and, when tapped, opens the full-screen
 * photo gallery with that photo passed in the arguments bundle.
 */
package ru.syvovio.client.ui.fragments.news.items;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtPhoto;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemImage extends ListItem {

    private final NtPhoto ntPhoto;

    public ListItemImage(FragmentHelper fragmentHelper, BaseFragment initialFragment, NtPhoto ntPhoto) {
        super(fragmentHelper, initialFragment);
        this.ntPhoto = ntPhoto;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        // A recycled view is reused as is, and only its URL and click listener are rebound below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_news_image, null);
        }

        // The layout's root view must itself be an AsyncImageView, and so must any recycled view
        // passed in, or this cast fails.
        AsyncImageView image = (AsyncImageView) convertView;
        image.setUrl(ntPhoto.getPreview());
        // The listener is set on every bind, so a reused view always opens the photo of the item
        // bound last.
        convertView.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            // The full NtPhoto is stored under this key, not just its preview URL.
            bundle.putParcelable("key_image", ntPhoto);

            getFragmentHelper().openScreen(getInitialFragment(), Screen.PHOTO_GALLERY_FULLSCREEN, bundle);
        });

        return convertView;
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }

    @Override
    public int getType() {
        return 44;
    }
}
