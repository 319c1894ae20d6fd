/*
 * Fetches news for the paging list and turns each item into a big or small row, with an hour
 * header where the hour changes. Without a link it loads the general news list through getNews,
 * passing ALL, 1 and page - 1, and keeps paging while any item comes back. With a link it loads
 * program news 30 at a time and continues only after a full page.
 */
package ru.syvovio.client.paging;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.common.network.NtConstants;
import ru.syvovio.client.common.network.NtFacade;
import ru.syvovio.client.common.network.value.NtNews;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.fragments.news.ListItemNewsBig;
import ru.syvovio.client.ui.fragments.news.ListItemNewsSmall;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.TimeUtils;

public class RunnableNews extends BasePagingRunnable {
    private List<NtNews> mData;
    private String mLink = null;

    private IFragmentHelper mFragmentHelper;
    private BaseFragment mInitialFragment;

    public RunnableNews(IFragmentHelper fragmentHelper, BaseFragment initFragment, String link) {
        mFragmentHelper = fragmentHelper;
        mInitialFragment = initFragment;
        mLink = link;
    }

    @Override
    public List<ListItem> postRun(Paging.IPagindAdapterInterface adapter, int page) {
        List<ListItem>  list = null;
        if (adapter != null && mData != null) {
            list = new ArrayList<ListItem>();
            boolean showH;
            for (int i = 0; i < mData.size(); i++) {
                // The first item always shows the header, and later items show it only when their
                // hour differs from the previous item. For hours 14, 14, 13 the flags are true,
                // false, true.
                if (i == 0)
                    showH = true;
                else {
                    if (TimeUtils.getHour(mData.get(i - 1).getTs()) == TimeUtils.getHour(mData.get(i).getTs()))
                        showH = false;
                    else
                        showH = true;
                }
                // isShowImage picks the big layout with an image or the small one without.
                list.add(mData.get(i).isShowImage() ?
                        new ListItemNewsBig(mFragmentHelper, mInitialFragment, mData.get(i), showH, false, true) :
                        new ListItemNewsSmall(mFragmentHelper, mInitialFragment, mData.get(i), showH, false, true));
            }
        }
        return list;
    }

    @Override
    public boolean run(int page) {
        boolean result;
        mData = mLink == null ? NtFacade.getNews(NtConstants.NewsFilter.ALL, 1, page - 1) : NtFacade.getProgramNews(mLink, 30, Paging.FIRST_PAGE - 1 + (page - 1) * 30);
        // The two sources use different end rules: the general list stops on an empty page, while
        // program news stops on any page shorter than 30.
        result = mLink == null ? mData.size() > 0 : mData.size() == 30;
        return result;
    }
}
