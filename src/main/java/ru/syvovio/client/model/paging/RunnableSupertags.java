/*
 * Works like the tag list but fetches super tags 30 per page; paging continues only while a full
 * page of 30 arrives.
 */
package ru.syvovio.client.model.paging;

import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;

public class RunnableSupertags extends RunnableTags {

    public RunnableSupertags(FragmentHelper fragmentHelper, BaseFragment initialFragment) {
        super(fragmentHelper, initialFragment);
    }

    @Override
    public boolean run(int page) {
        mData = NtFacade.INSTANCE.getSuperTagsList(30, (page-1)*30);
        return mData.size() == 30;
    }
}
