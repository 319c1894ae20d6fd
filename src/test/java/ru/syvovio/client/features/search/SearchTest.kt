/*
 * Checks SearchViewModel's paging output and filter rules without a UI. A PagingDataPresenter that
 * ignores its events collects pagingData, and results are read from its snapshot once the refresh
 * load has finished. Query, filter and sort order are changed one after another, and each change
 * waits for a matching page, because each produces new paging data that replaces the previous
 * collection. The second test types into the real search screen under App and checks that titled
 * rows and the filter chips appear.
 */
package ru.syvovio.client.features.search

import androidx.paging.LoadState
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.syvovio.client.analytics.AnalyticsTrackerRouter
import ru.syvovio.client.data.DataGraph
import ru.syvovio.client.data.network.data.ContentType
import ru.syvovio.client.data.waitFor

import ru.syvovio.client.features.runWithMainLooper
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import org.robolectric.Robolectric
import ru.syvovio.client.R
import ru.syvovio.client.databinding.FragmentSearchBinding
import ru.syvovio.client.features.root.RootActivity
import ru.syvovio.client.features.topScreen
import ru.syvovio.client.features.untilShown
import ru.syvovio.client.common.App
import ru.syvovio.client.ui.base.Screen

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SearchTest {

    private val graph = DataGraph(RuntimeEnvironment.getApplication())

    @Test
    fun queryIsFilteredByTypeAndSortedAndAShortQueryResets() = runWithMainLooper<Unit> {
        // a router with no trackers: the trackers' stand-ins keep their events for the whole run
        val router = AnalyticsTrackerRouter(graph.scope, Provider { graph.authRepository }, emptySet())
        val viewModel = SearchViewModel(graph.searchRepository, router)
        // No adapter is attached; presentPagingDataEvent does nothing because only snapshot() and
        // loadStateFlow are read.
        val presenter = object : PagingDataPresenter<SearchViewModel.BaseContentModelWrapper>(Dispatchers.Default) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<SearchViewModel.BaseContentModelWrapper>) = Unit
        }
        // collectLatest cancels the collection of the old PagingData whenever the view model emits
        // a new one.
        val collecting = launch(Dispatchers.Default) { viewModel.pagingData.collectLatest { presenter.collectFrom(it) } }
        // Returns the snapshot items only once refresh is NotLoading and check holds, so a load
        // still in progress is never used.
        suspend fun results(check: (List<SearchViewModel.BaseContentModelWrapper>) -> Boolean) = waitFor {
            presenter.snapshot().items.takeIf { presenter.loadStateFlow.value?.refresh is LoadState.NotLoading && check(it) }
        }

        viewModel.queryChanged("снег")
        val all = results { it.isNotEmpty() }
        // A new query starts sorted by date.
        assertEquals(SearchSortOrder.DATE, viewModel.sortOrder.value)

        // a type filter narrows the list and, unless the user chose one, switches to relevance
        viewModel.filterChanged(SearchFilter.VIDEOS)
        val videos = results { items -> items.isNotEmpty() && items.all { it.data.contentType == ContentType.VIDEO } }
        assertEquals(SearchSortOrder.RELEVANCE, viewModel.sortOrder.value)
        // Strictly fewer, so the filter must have removed something from the unfiltered result.
        assertTrue(videos.size < all.size)

        // The user picks date explicitly, so the next filter change must keep it rather than
        // switch to relevance.
        viewModel.sortOrderChanged(SearchSortOrder.DATE)
        viewModel.filterChanged(SearchFilter.NEWS)
        results { items -> items.isNotEmpty() && items.all { it.data.contentType == ContentType.NEWS } }
        assertEquals(SearchSortOrder.DATE, viewModel.sortOrder.value)

        // fewer than three letters clear the search and its filter
        viewModel.queryChanged("сн")
        // Waits for an empty, fully loaded list after the two-letter query.
        results { it.isEmpty() }
        assertEquals(SearchFilter.ALL, viewModel.filter.value)
        // Cancels the collector launched above.
        collecting.cancel()
    }

    @Test
    @Config(application = App::class)
    fun searchScreenFromTheMenuListsTheFoundItems() {
        // setup() brings the activity to resumed before the search screen is opened.
        val activity = Robolectric.buildActivity(RootActivity::class.java).setup().get()
        activity.openScreen(null, Screen.SEARCH, null)
        val search = FragmentSearchBinding.bind(untilShown { activity.topScreen<SearchFragment>() }.requireView())
        search.editSearch.setText("снег")
        // Waits until the recycler is visible and has laid-out children; only those children are
        // read.
        val rows = untilShown {
            search.recycler.children.toList().takeIf { search.recycler.visibility == View.VISIBLE && it.isNotEmpty() }
        }
        val titles = rows.mapNotNull { it.findViewById<TextView>(R.id.text_title)?.text?.toString() }
        // The titles themselves are the failure message.
        assertTrue(titles.toString(), titles.isNotEmpty() && titles.all { it.isNotBlank() })
        // The filter chips must be shown alongside the results.
        assertTrue(search.flexboxFilters.isShown)
    }
}
