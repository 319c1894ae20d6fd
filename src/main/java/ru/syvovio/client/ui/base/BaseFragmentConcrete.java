/*
 * Base fragment whose share() passes the object it supplies through onGetNtObject to Utils.share,
 * with its activity.
 */
package ru.syvovio.client.ui.base;

import ru.syvovio.client.model.social.INtObjectGrabber;
import ru.syvovio.client.utils.Utils;

public abstract class BaseFragmentConcrete extends BaseFragment implements INtObjectGrabber {

    protected void share() {
        Utils.share(getActivity(), onGetNtObject());
    }
}
