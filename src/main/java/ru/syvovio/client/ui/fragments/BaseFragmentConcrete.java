/*
 * Base for pages that show one object: share() asks the subclass for it through onGetNtObject and
 * hands it to Utils.share together with the activity.
 */
package ru.syvovio.client.ui.fragments;

import ru.syvovio.client.model.value.NtObject;
import ru.syvovio.client.social.INtObjectGrabber;
import ru.syvovio.client.utils.Utils;

public abstract class BaseFragmentConcrete extends BaseFragment implements INtObjectGrabber {

    protected void share() {
        final NtObject ntObject = onGetNtObject();
        Utils.share(getActivity(), ntObject);
    }

    @Override
    protected boolean isFragmentConcrete() {
        return true;
    }

}
