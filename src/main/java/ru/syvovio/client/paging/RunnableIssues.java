package ru.syvovio.client.paging;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.common.network.NtFacade;
import ru.syvovio.client.common.network.value.NtArchive;
import ru.syvovio.client.common.network.value.NtIssue;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.fragments.broadcast.ListItemIssue;
import ru.syvovio.client.ui.listitems.ListItem;

/**
 * Loads 30 program issues per page for the given link.
 */
public class RunnableIssues extends BasePagingRunnable {
    private IFragmentHelper mFragmentHelper;
    private BaseFragment mInitialFragment;

    private List<NtIssue> mData;
    private String mLink;

    public RunnableIssues(String link, IFragmentHelper fragmentHelper, BaseFragment initialFragment) {
        mLink = link;
        mFragmentHelper = fragmentHelper;
        mInitialFragment = initialFragment;
    }

    @Override
    public List<ListItem> postRun(Paging.IPagindAdapterInterface adapter, int page) {
        // Unlike the other runnables, this always returns a list, which may be empty, and never
        // null.
        List<ListItem>  list = new ArrayList<ListItem>();
        if (adapter != null && mData != null) {
            for (NtIssue i: mData) {
                // Issues with no videos, or with a null first video, are left out, so a page can
                // show fewer than 30 items.
                if (!i.getVideos().isEmpty() && i.getVideos().get(0) != null)
                    list.add(new ListItemIssue(mFragmentHelper, mInitialFragment, i));
            }
        }
        return list;
    }

    @Override
    public boolean run(int page) {
        NtArchive archive = NtFacade.getProgramArchive(mLink, 30, Paging.FIRST_PAGE - 1 + (page - 1) * 30);
        // When the archive is null, mData keeps the previous page, but paging stops only if that
        // page is also short.
        if (archive != null) {
            mData = archive.getIssues();
        }
        if (mData == null || mData.size() != 30) {
            return false;
        }
        return true;
    }
}
