/*
 * Pages through the tag list 30 at a time. run stores the fetched themes in mData, which a
 * subclass may fill from another source, and postRun turns each one into a theme list item.
 */
package ru.syvovio.client.model.paging;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.network_old.value.nt.NtTheme;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.fragments.theme.ListItemTheme;
import ru.syvovio.client.ui.listitems.ListItem;

public class RunnableTags extends BasePagingRunnable {
    protected List<NtTheme> mData;
    private FragmentHelper mFragmentHelper;
    private BaseFragment mInitialFragment;


    public RunnableTags(FragmentHelper fragmentHelper, BaseFragment initialFragment){
        mFragmentHelper = fragmentHelper;
        mInitialFragment = initialFragment;
    }

    @Override
    public List<ListItem> postRun(Paging.IPagingAdapterInterface adapter, int page) {
        // Returns null rather than an empty list when there is no adapter or no fetched page.
        if(adapter == null || mData == null){
            return null;
        }

        List<ListItem> data = new ArrayList<>();
        for(NtTheme theme : mData){
            data.add(new ListItemTheme(mFragmentHelper, mInitialFragment, theme));
        }
        return data;
    }

    @Override
    public boolean run(int page) {
        // Page 2 requests offset 30. A full page of 30 keeps paging; fewer ends it.
        mData = NtFacade.INSTANCE.getTagList(30, (page-1)*30);
        return mData.size() == 30;
    }
}
