/*
 * Pages a theme's news 30 at a time. run stores the fetched entries in mData, and postRun converts
 * them into big or small news rows with no time markers. Subclasses reuse run and mData with their
 * own row types.
 */
package ru.syvovio.client.model.paging;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.model.network_old.value.nt.NtThemeContainer;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsBig;
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsSmall;
import ru.syvovio.client.ui.listitems.ListItem;

public class RunnableNewsSection  extends BasePagingRunnable {
    protected BaseFragment mInitialFragment;
    protected FragmentHelper mFragmentHelper;
    private String mLink;

    /**
     * Written by run on the loading thread and read by postRun in the delivery step.
     */
    protected List<NtNews> mData;
    public RunnableNewsSection(FragmentHelper fragmentHelper, BaseFragment initialFragment, String link){
        this.mFragmentHelper = fragmentHelper;
        this.mInitialFragment = initialFragment;
        this.mLink = link;
    }

    @Override
    public List<ListItem> postRun(Paging.IPagingAdapterInterface adapter, int page) {
        // Returns null when there is no adapter or no data.
        if(adapter == null || mData == null){
            return null;
        }

        List<ListItem> data = new ArrayList<>();
        for(NtNews news: mData){
            data.add(news.isShowImage() ? new ListItemNewsBig(mFragmentHelper, mInitialFragment, news, false) : new ListItemNewsSmall(mFragmentHelper, mInitialFragment, news, false));
        }
        return data;
    }

    @Override
    public boolean run(int page) {
        NtThemeContainer data = NtFacade.INSTANCE.getThemeConcrete(mLink, 30, (page-1)*30, false);
        if(data != null){
            mData = data.getNews();
        } else {
            // A failed fetch becomes an empty page, so postRun returns an empty list and run
            // returns false, ending paging.
            mData = new ArrayList<>();
        }

        // 30 entries mean more pages may follow; 12 entries end paging.
        return mData.size() == 30;
    }
}
