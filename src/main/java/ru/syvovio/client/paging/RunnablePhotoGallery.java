/*
 * Loads photo galleries 30 per page and shows each one followed by a green divider row. run stores
 * the fetched page in mData, which is protected so the tablet subclass can build its own rows from
 * it.
 */
package ru.syvovio.client.paging;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.common.network.NtFacade;
import ru.syvovio.client.common.network.value.NtPhotoGallery;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.fragments.pg.ListItemPhotoGallery;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.listitems.ListItemDivider;

public class RunnablePhotoGallery extends BasePagingRunnable {
    protected List<NtPhotoGallery> mData;
    protected IFragmentHelper mFragmentHelper;
    protected BaseFragment mInitialFragment;

    public RunnablePhotoGallery(IFragmentHelper fragmentHelper, BaseFragment initialFragment) {
        mFragmentHelper = fragmentHelper;
        mInitialFragment = initialFragment;
    }

    @Override
    public List<ListItem> postRun(Paging.IPagindAdapterInterface adapter, int page) {
        List<ListItem>  list = null;
        if (adapter != null && mData != null) {
            list = new ArrayList<ListItem>();
            // Each gallery adds two items, so a full page of 30 galleries yields 60 list items.
            for (NtPhotoGallery pg: mData) {
                list.add(new ListItemPhotoGallery(mFragmentHelper, mInitialFragment, pg));
                list.add(new ListItemDivider(R.layout.item_list_divider_green));
            }
        }
        return list;
    }

    @Override
    public boolean run(int page) {
        // The offset is FIRST_PAGE - 1 + (page - 1) * 30, for example 30 for page 2.
        mData = NtFacade.getPhotoGallerys(30, Paging.FIRST_PAGE - 1 + (page - 1) * 30);
        return mData.size() == 30;
    }
}
