/*
 * Reuses the gallery fetch and end-of-paging rule from RunnablePhotoGallery and changes only the
 * rows. It adds no dividers and passes an extra true flag to each gallery item.
 */
package ru.syvovio.client.paging;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.common.network.value.NtPhotoGallery;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.fragments.pg.ListItemPhotoGallery;
import ru.syvovio.client.ui.listitems.ListItem;

public class RunnablePhotoGalleryTablet extends RunnablePhotoGallery {
    public RunnablePhotoGalleryTablet(IFragmentHelper fragmentHelper, BaseFragment initialFragment) {
        super(fragmentHelper, initialFragment);
    }

    @Override
    public List<ListItem> postRun(Paging.IPagindAdapterInterface adapter, int page) {
        List<ListItem>  list = null;
        // Gives null when there is no adapter or nothing was fetched, as in the parent.
        if (adapter != null && mData != null) {
            list = new ArrayList<ListItem>();
            for (NtPhotoGallery pg: mData) {
                list.add(new ListItemPhotoGallery(mFragmentHelper, mInitialFragment, pg, true));
            }
        }
        return list;
    }
}
