/*
 * Fetches one page of videos in run and keeps it in mData, then postRun wraps that array in
 * ListItemVideo rows tied to the helper and fragment given to the constructor. run picks its
 * source from the fields: with no link it asks for a category, otherwise for a video gallery or a
 * program archive depending on mIsVg. run must come before postRun for the same page, because
 * postRun reads only what the last run stored.
 */
package ru.syvovio.client.paging.runnable;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.model.NtFacade;
import ru.syvovio.client.model.Paging;
import ru.syvovio.client.model.value.NtArchive;
import ru.syvovio.client.model.value.NtVideo;
import ru.syvovio.client.model.value.NtVideoGallery;
import ru.syvovio.client.ui.activities.IFragmentHelper;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.fragments.video.ListItemVideo;
import ru.syvovio.client.ui.listitems.ListItem;

public class RunnableVideo extends BasePagingRunnable {
    private IFragmentHelper mFragmentHelper;
    private BaseFragment mInitialFragment;
    /**
     * Stays -1 until setCategory is called, and is read only when no link has been set.
     */
    private int mCategory = -1;
    private NtVideo[] mData;
    private String mLink;
    private boolean mIsVg;

    public RunnableVideo(IFragmentHelper helper, BaseFragment f){
        mFragmentHelper = helper;
        mInitialFragment = f;
    }

    public void setCategory(int category){
        mCategory = category;
    }

    /**
     * A non-null link moves run off the category lookup; isVG then chooses the gallery request
     * over the archive request.
     */
    public void setIsBroadcast(String link, boolean isVG){
        mLink = link;
        mIsVg = isVG;
    }

    @Override
    public List<ListItem> postRun(Paging.IPagindAdapterInterface adapter, int pageNumber) {
        // Null comes back when the adapter is null or the last run left mData null; the adapter is
        // not otherwise read.
        List<ListItem> result = null;
        if (adapter != null) {
            if (mData != null) {
                result = new ArrayList<ListItem>(mData.length);
                for (NtVideo file : mData) {
                    result.add(new ListItemVideo(mFragmentHelper, mInitialFragment, file));
                }
            }
        }
        return result;
    }

    // Pages hold 30 items; another page is expected only when this one is full
    @Override
    public boolean run(int pageNumber) {
        boolean result;
        if (mLink == null) {
            // The start index is 1-based: page 1 asks from item 1, and page 3 asks from 30 * 2 + 1
            // = 61.
            mData = NtFacade.getVideoByType(mCategory, 30, 30 * (pageNumber - 1) + 1);
            // Only category 0 can page further; any other category stops after its first page,
            // even when that page is full.
            result = mCategory == 0 && (mData != null && mData.length == 30);
        }else{
            if (mIsVg){
                NtVideoGallery result_value = NtFacade.getVideoGalleryConcrete(mLink, 30, 30 * (pageNumber - 1) + 1);
                // mData is cleared when the response is null.
                mData = result_value != null ? result_value.videos : null;
                result = (mData != null && mData.length == 30);
            }
            else{
                final NtArchive r = NtFacade.getPrProgramArchive(mLink, 30, 30 * (pageNumber - 1) + 1);
                mData = r != null ? r.issues : null;
                result = (mData != null && mData.length == 30);
            }
        }

        return result;
    }
}
