/*
 * Connects a news fragment to NewsConcreteViewModel. onCreate obtains the view model before the
 * view exists. onViewCreated shows each emitted comment count in the comments text. updateViews
 * asks for a new count whenever the current news item is full.
 */
package ru.syvovio.client.ui.fragments.news

import android.os.Bundle
import android.view.View
import kotlinx.coroutines.flow.onEach
import ru.syvovio.client.model.network_old.value.nt.NtNews
import ru.syvovio.client.utils.extensions.launchWhenStarted
import ru.syvovio.client.utils.extensions.provideViewModel

open class FragmentNewsConcrete : BaseFragmentNewsConcrete() {

    protected lateinit var viewModel: NewsConcreteViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = provideViewModel(NewsConcreteViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection is scoped to viewLifecycleOwner. The flow replays its latest count, so a
        // recreated view shows the last value without another load.
        viewModel.commentsCount
            .onEach { mTextComments.text = it.toString() }
            .launchWhenStarted(viewLifecycleOwner)
    }

    override fun updateViews() {
        super.updateViews()

        val news: NtNews = mNewsList[mPosition]

        if (!news.isFull()) {
            return
        }

        viewModel.loadCommentsCount(news.id, news.eid)
    }

}
