/*
 * Loads news pages: the general feed when no link is given, or a program's news 30 at a time. Each
 * entry becomes a big or small news row depending on whether it shows an image. Rows after the
 * first get a time marker when their hour differs from the previous row's and is earlier than the
 * current hour.
 */
package ru.syvovio.client.model.paging;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.model.network_old.NtConstants;
import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsBig;
import ru.syvovio.client.ui.fragments.news.items.ListItemNewsSmall;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.TimeUtils;

public class RunnableNews extends BasePagingRunnable {
    private List<NtNews> mData;
    private final String mLink;
    /**
     * Extra offset added to the general-feed page index. It becomes 1 after an empty first page
     * and then applies to every later page.
     */
    private int delta = 0;

    private final BaseFragment mInitialFragment;
    private final FragmentHelper mFragmentHelper;

    public RunnableNews(FragmentHelper fragmentHelper, BaseFragment initialFragment, String link) {
        mFragmentHelper = fragmentHelper;
        mInitialFragment = initialFragment;
        mLink = link;
    }

    @Override
    public List<ListItem> postRun(Paging.IPagingAdapterInterface adapter, int page) {
        List<ListItem> data = new ArrayList<>();
        if(adapter == null || mData == null)
            return data;

        for (int i =0; i<mData.size(); i++) {
            final boolean needShowTime;
            if(i>0) {
                final long currentHour = TimeUtils.getHour(System.currentTimeMillis());
                final long hourThis =  TimeUtils.getHour(mData.get(i-1).getTs());
                final long hourNext =  TimeUtils.getHour(mData.get(i).getTs());
                // With hour values 14 now, 13 for the previous row and 12 for this one,
                // needShowTime is true. A row in the current hour never gets a marker.
                needShowTime = hourNext<currentHour && hourNext!=hourThis;
            } else {
                needShowTime = false;
            }
            data.add(mData.get(i).isShowImage() ? new ListItemNewsBig(mFragmentHelper, mInitialFragment, mData.get(i), needShowTime) : new ListItemNewsSmall(mFragmentHelper, mInitialFragment, mData.get(i), needShowTime));
        }
        return data;
    }

    @Override
    public boolean run(int page) {
        if(mLink == null){
            // The general feed takes a zero-based page index: page 1 gives 0, or 1 once delta is
            // set.
            mData = NtFacade.INSTANCE.getNews(NtConstants.NewsFilter.ALL, 1, page - 1 + delta);
        }else {
            mData = NtFacade.INSTANCE.getProgramNews(mLink, 30, (page - 1) * 30);
        }

        if (mLink == null) {
            // an empty first page is retried once with a shifted offset
            if (page == 1 && mData.isEmpty() && delta == 0) {
                delta = 1;
                return run(page);
            }
            // The general feed keeps paging until an empty page arrives.
            return !mData.isEmpty();
        }

        // Program news has more pages only when a full page of 30 arrived; a short page ends
        // paging.
        return mData.size() == 30;
    }
}
