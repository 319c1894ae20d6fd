/*
 * Gives fragments launch-source flags read from arguments, plus an overridable tab-shown hook.
 */
package ru.syvovio.client.ui.base

import ru.syvovio.client.common.App
import ru.syvovio.client.utils.L

open class BaseFragment @JvmOverloads constructor(contentLayoutId: Int = 0) : OldBaseFragment(contentLayoutId) {

    protected val fromFavorites get() = requireArguments().getBoolean("from_favorite", false)

    /**
     * Reading this clears the app-wide push flag, so later reads rely only on the "from_push"
     * argument.
     */
    protected val fromPush get() = (App.inst.fromPushFlag ||
        requireArguments().getBoolean("from_push", false))
        .also { if (App.inst.fromPushFlag) App.inst.fromPushFlag = false }


    open fun onShowedAsTab() {
        L.d("onShowedAsTab $this")
    }
}
