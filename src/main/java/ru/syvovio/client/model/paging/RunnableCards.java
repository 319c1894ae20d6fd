/*
 * Reuses the news-section fetch from its parent and only changes how a page is shown: each fetched
 * news entry becomes a card item instead of a big or small news row.
 */
package ru.syvovio.client.model.paging;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.fragments.cards.ListItemCard;
import ru.syvovio.client.ui.listitems.ListItem;

public class RunnableCards extends RunnableNewsSection {


    public RunnableCards(FragmentHelper fragmentHelper, BaseFragment initialFragment, String link) {
        super(fragmentHelper, initialFragment, link);
    }

    @Override
    public List<ListItem> postRun(Paging.IPagingAdapterInterface adapter, int page) {
        // Returns null rather than an empty list when there is no adapter or no fetched page, as
        // the parent does.
        if(adapter == null || mData == null){
            return null;
        }

        List<ListItem> result = new ArrayList<>();
        for(NtNews news : mData){
            result.add(new ListItemCard(mFragmentHelper, mInitialFragment, news));
        }
        return result;
    }
}
