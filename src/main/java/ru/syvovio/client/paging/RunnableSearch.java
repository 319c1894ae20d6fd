/*
 * Runs a search across all categories, 30 results per page, ordered by mSortType, and maps the
 * mixed result objects to their own row types. setSearchParams sets the query before loading; if
 * it was never called, mSearchText is null. The first shown news or video result gets the big
 * layout and the rest get the normal layout. Issues without videos are left out.
 */
package ru.syvovio.client.paging;

import android.support.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.common.network.NtConstants;
import ru.syvovio.client.common.network.NtFacade;
import ru.syvovio.client.common.network.value.NtBlog;
import ru.syvovio.client.common.network.value.NtFace;
import ru.syvovio.client.common.network.value.NtIssue;
import ru.syvovio.client.common.network.value.NtNews;
import ru.syvovio.client.common.network.value.NtObject;
import ru.syvovio.client.common.network.value.NtProgram;
import ru.syvovio.client.common.network.value.NtSearch;
import ru.syvovio.client.common.network.value.NtVideo;
import ru.syvovio.client.common.utils.L;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.fragments.broadcast.ListItemBroadcastInGenre;
import ru.syvovio.client.ui.fragments.broadcast.ListItemFace;
import ru.syvovio.client.ui.fragments.home.ListItemIssue;
import ru.syvovio.client.ui.fragments.news.ListItemNewsBig;
import ru.syvovio.client.ui.fragments.news.ListItemNewsSmall;
import ru.syvovio.client.ui.fragments.video.ListItemVideo;
import ru.syvovio.client.ui.fragments.video.ListItemVideoBig;
import ru.syvovio.client.ui.listitems.ListItem;

public class RunnableSearch extends BasePagingRunnable {
    private IFragmentHelper mFragmentHelper;
    private BaseFragment mInitialFragment;

    private String mSearchText;
    @NonNull
    private NtSearch.Sort mSortType;
    private NtSearch mData;

    public RunnableSearch(IFragmentHelper fragmentHelper, BaseFragment initialFragment, @NonNull NtSearch.Sort initSort) {
        mFragmentHelper = fragmentHelper;
        mInitialFragment = initialFragment;
        mSortType = initSort;
    }

    public void setSearchParams(String text) {
        if (text == null)
            mSearchText = null;
        else {
            try {
                // UTF-8 is a standard charset, so the catch only logs. If encoding somehow failed,
                // the previous query would stay in place. A space becomes "+".
                mSearchText = URLEncoder.encode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                L.e("error", e);
            }
        }
    }

    @Override
    public List<ListItem> postRun(Paging.IPagindAdapterInterface adapter, int page) {
        return toListItems(adapter);
    }

    @Override
    public boolean run(int page) {
        // The offset is FIRST_PAGE - 1 + (page - 1) * 30, so page 2 asks for results from 30 on.
        mData = NtFacade.search(mSearchText, mSortType, NtConstants.SearchCategory.ALL, 30, Paging.FIRST_PAGE - 1 + (page - 1) * 30);
        return canLoadMore();
    }

    /**
     * A null result or fewer than 30 results ends the paging.
     */
    private boolean canLoadMore() {
        return mData != null && mData.getData().size() == 30;
    }

    private List<ListItem> toListItems(Paging.IPagindAdapterInterface adapter) {
        List<ListItem> list;
        // A null or empty result gives a null list, which is logged below.
        if (mData != null && !mData.getData().isEmpty()) {
            list = new ArrayList<>();
            // The flag is cleared only after the first object that is not skipped by continue. If
            // the leading issue has no videos, the next object is treated as first and can get the
            // big layout.
            boolean isFirstIteration = true;
            for (NtObject o: mData.getData()) {
                if (isFirstIteration) {
                    if (o instanceof NtNews) {
                        list.add(new ListItemNewsBig(mFragmentHelper, mInitialFragment, (NtNews) o, false, true, true));
                    } else if (o instanceof NtVideo) {
                        list.add(new ListItemVideoBig(mFragmentHelper, mInitialFragment, (NtVideo) o, true));
                    } else if (o instanceof NtIssue) {
                        NtIssue i = (NtIssue) o;
                        // выпуск без видео пропускаем, первым остаётся следующий элемент
                        if (i.getVideos().isEmpty())
                            continue;
                        list.add(new ListItemIssue(mFragmentHelper, mInitialFragment, i));
                    } else if (o instanceof NtProgram) {
                        list.add(new ListItemBroadcastInGenre(mFragmentHelper, mInitialFragment, (NtProgram) o));
                    } else if (o instanceof NtFace) {
                        list.add(new ListItemFace(mFragmentHelper, mInitialFragment, (NtFace) o));
                    } else if (o instanceof NtBlog) {
                        // TODO: добавить блоги в поиск?
                    }
                    // Any handled or unhandled type in first position, including a blog, clears
                    // the flag, and later objects get the normal layouts.
                    isFirstIteration = false;
                } else {
                    if (o instanceof NtNews) {
                        list.add(new ListItemNewsSmall(mFragmentHelper, mInitialFragment, (NtNews) o, false, true, true));
                    } else if (o instanceof NtVideo) {
                        list.add(new ListItemVideo(mFragmentHelper, mInitialFragment, (NtVideo) o, true));
                    } else if (o instanceof NtIssue) {
                        NtIssue i = (NtIssue) o;
                        // Issues with an empty video list are dropped here as well, so the list
                        // can be shorter than the result.
                        if (!i.getVideos().isEmpty())
                            list.add(new ListItemIssue(mFragmentHelper, mInitialFragment, i));
                    } else if (o instanceof NtProgram) {
                        list.add(new ListItemBroadcastInGenre(mFragmentHelper, mInitialFragment, (NtProgram) o));
                    } else if (o instanceof NtFace) {
                        list.add(new ListItemFace(mFragmentHelper, mInitialFragment, (NtFace) o));
                    } else if (o instanceof NtBlog) {
                        // TODO: добавить блоги в поиск?
                    }
                }
            }
        } else
            list = null;

        // Logs only in the null case, when the search returned nothing usable.
        if (list == null) L.e("data == null");
        return list;
    }
}
