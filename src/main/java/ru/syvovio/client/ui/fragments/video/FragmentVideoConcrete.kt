/*
 * Shows a video's comment count. updateUi asks the view model to load the count for the current
 * item. The view observes the view model's count flow and writes each value into mTextComments
 * while the view lifecycle is started. The view model is created in onCreate, before either step
 * needs it.
 */
package ru.syvovio.client.ui.fragments.video

import android.os.Bundle
import android.view.View
import kotlinx.coroutines.flow.onEach
import ru.syvovio.client.utils.extensions.launchWhenStarted
import ru.syvovio.client.utils.extensions.provideViewModel

internal class FragmentVideoConcrete : BaseFragmentVideoConcrete() {

    private lateinit var viewModel: VideoConcreteViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = provideViewModel(VideoConcreteViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.commentsCount
            .onEach { mTextComments.text = it.toString() }
            .launchWhenStarted(viewLifecycleOwner)
    }

    override fun updateUi() {
        super.updateUi()
        // With no item data there are no ids to look up, so the text keeps whatever count it last
        // showed.
        if (mData == null) return

        viewModel.loadCommentsCount(mData.id, mData.eid)
    }
}
