/*
 * Pages through one video gallery 30 at a time. run stores the gallery's videos in mData, and
 * postRun turns each one into a video list item.
 */
package ru.syvovio.client.model.paging;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.model.network_old.value.nt.NtVideoGallery;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.fragments.video.ListItemVideo;
import ru.syvovio.client.ui.listitems.ListItem;

public class RunnableVideoGallery extends BasePagingRunnable {

    private BaseFragment mInitialFragment;
    private FragmentHelper mFragmentHelper;
    private String link;

    private List<NtVideo> mData;

    public RunnableVideoGallery(FragmentHelper fragmentHelper, BaseFragment initialFragment, String link){
        this.mFragmentHelper = fragmentHelper;
        this.mInitialFragment = initialFragment;
        this.link = link;
    }

    @Override
    public List<ListItem> postRun(Paging.IPagingAdapterInterface adapter, int page) {
        // Returns null after a failed fetch, since run clears mData in that case.
        if(adapter == null || mData == null){
            return null;
        }

        List<ListItem> data = new ArrayList<>();
        for(NtVideo video: mData){
            data.add(new ListItemVideo(mFragmentHelper, mInitialFragment, video));
        }
        return data;
    }

    @Override
    public boolean run(int page) {
        NtVideoGallery data = NtFacade.INSTANCE.getVideoGalleryConcrete(link, 30, (page-1)*30);
        // A failed fetch clears the previous page and ends paging.
        if(data == null){
            mData = null;
            return false;
        }
        mData = data.getVideos();
        // A full page of 30 videos means more may follow; a shorter page ends paging.
        return mData.size() == 30;
    }
}
