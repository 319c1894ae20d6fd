/*
 * Fetches blog posts 30 at a time, either for a given link or from the general list, and turns
 * them into list items. A post gets the image layout only when its image is non-null and
 * non-empty. run stores the page in mData on the worker thread, and postRun reads it afterwards on
 * the UI thread.
 */
package ru.syvovio.client.paging;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.common.network.NtFacade;
import ru.syvovio.client.common.network.value.NtBlog;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.fragments.blog.ListItemBlog;
import ru.syvovio.client.ui.fragments.blog.ListItemBlogWithImage;
import ru.syvovio.client.ui.listitems.ListItem;

public class RunnableBlogs extends BasePagingRunnable {
    private List<NtBlog> mData;
    private IFragmentHelper mFragmentHelper;
    private BaseFragment mInitialFragment;

    private String mLink;

    public RunnableBlogs(IFragmentHelper fragmentHelper, BaseFragment initialFragment, @Nullable String link) {
        mFragmentHelper = fragmentHelper;
        mInitialFragment = initialFragment;
        mLink = link;
    }

    @Override
    public List<ListItem> postRun(Paging.IPagindAdapterInterface adapter, int page) {
        List<ListItem>  list = null;
        // Returns null when there is no adapter or nothing was fetched.
        if (adapter != null && mData != null) {
            list = new ArrayList<ListItem>();

            for (NtBlog blog: mData) {
                if (blog.getImage() != null && !blog.getImage().isEmpty()) {
                    list.add(new ListItemBlogWithImage(mFragmentHelper, mInitialFragment, blog, true, true));
                } else {
                    list.add(new ListItemBlog(mFragmentHelper, mInitialFragment, blog, true, true));
                }
            }
        }
        return list;
    }

    @Override
    public boolean run(int page) {
        if (mLink != null) {
            // The offset is FIRST_PAGE - 1 + (page - 1) * 30, so page 1 gives 0 and page 3 gives
            // 60.
            mData = NtFacade.getBlogsByLink(mLink, 30, Paging.FIRST_PAGE - 1 + (page - 1) * 30);
        } else {
            mData = NtFacade.getBlogs(30, Paging.FIRST_PAGE - 1 + (page - 1) * 30);
        }
        // Only a full page of 30 means more may follow; a shorter page ends the paging.
        if (mData.size() == 30) {
            return true;
        } else {
            return false;
        }
    }
}
