/*
 * Loads news for one section link, 30 items per page through getThemeConcrete. Items with an image
 * become big rows and the rest small rows, none with an hour header. mData is filled by run on the
 * worker thread and read by postRun on the UI thread.
 */
package ru.syvovio.client.paging;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.common.network.NtFacade;
import ru.syvovio.client.common.network.value.NtNews;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.fragments.news.ListItemNewsBig;
import ru.syvovio.client.ui.fragments.news.ListItemNewsSmall;
import ru.syvovio.client.ui.listitems.ListItem;

public class RunnableNewsSection extends BasePagingRunnable {
    protected List<NtNews> mData;
    protected IFragmentHelper mFragmentHelper;
    protected BaseFragment mInitialFragment;

    private String mLink;

    public RunnableNewsSection(IFragmentHelper fragmentHelper, BaseFragment initFragment, String link) {
        mFragmentHelper = fragmentHelper;
        mInitialFragment = initFragment;
        mLink = link;
    }

    @Override
    public List<ListItem> postRun(Paging.IPagindAdapterInterface adapter, int page) {
        List<ListItem>  list = null;
        // Gives null when there is no adapter or run has not stored data yet.
        if (adapter != null && mData != null) {
            list = new ArrayList<ListItem>();
            for (NtNews n: mData) {
                list.add(n.isShowImage() ?
                        new ListItemNewsBig(mFragmentHelper, mInitialFragment, n, false, true, true) :
                        new ListItemNewsSmall(mFragmentHelper, mInitialFragment, n, false, true, true));
            }
        }
        return list;
    }

    @Override
    public boolean run(int page) {
        // The offset grows by 30 per page: page 2 starts at 30.
        mData = NtFacade.getThemeConcrete(mLink, 30, Paging.FIRST_PAGE - 1 + (page - 1) * 30);
        // A page shorter than 30 tells Paging to stop loading.
        return mData.size() == 30;
    }
}
