/*
 * Reuses RunnableTags and changes only the fetch to the supertags list, 30 per page, ending after
 * a page shorter than 30.
 */
package ru.syvovio.client.paging;

import ru.syvovio.client.common.network.NtFacade;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;

public class RunnableSupertags extends RunnableTags {
    public RunnableSupertags(IFragmentHelper fragmentHelper, BaseFragment initialFragment) {
        super(fragmentHelper, initialFragment);
    }

    @Override
    public boolean run(int page) {
        // Writes the inherited mData, so the parent's postRun builds rows from supertags.
        mData = NtFacade.getSupertagsList(30, Paging.FIRST_PAGE - 1 + (page - 1) * 30);
        return mData.size() == 30;
    }
}
