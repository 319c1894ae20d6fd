/*
 * Drives the news search Pager the way a screen would. A PagingDataPresenter collects each
 * PagingData generation from the flow. The test waits for the first refresh to settle with items
 * and compares their number with the published news count. It then refreshes and checks that a
 * second generation loads the same items.
 */
package ru.syvovio.client.data.repository

import androidx.paging.LoadState
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.syvovio.client.data.DataGraph
import ru.syvovio.client.data.waitFor
import ru.syvovio.client.features.search.SearchSortOrder
import ru.syvovio.client.model.content.BaseContentModel
import ru.syvovio.client.model.content.News

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SearchRepositoryTest {

    @Test
    fun resultsArePagedWithTheirCountsAndARefreshLoadsThemAgain() = runBlocking {
        val search = DataGraph(RuntimeEnvironment.getApplication()).searchRepository
        // Events are ignored, because only snapshot() and loadStateFlow are read, so no adapter or
        // UI is needed.
        val presenter = object : PagingDataPresenter<BaseContentModel>(Dispatchers.Default) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<BaseContentModel>) = Unit
        }
        var generations = 0
        // collectFrom suspends for the lifetime of a generation, and collectLatest cancels it when
        // the next one arrives, so the counter rises once per generation.
        val collecting = launch(Dispatchers.Default) {
            search.searchNewsPaging("снег", SearchSortOrder.DATE).collectLatest {
                generations++
                presenter.collectFrom(it)
            }
        }
        suspend fun loaded() = waitFor {
            // Requires both items and a finished refresh, so a list is taken only after loading
            // has settled.
            presenter.snapshot().items.takeIf { it.isNotEmpty() && presenter.loadStateFlow.value?.refresh is LoadState.NotLoading }
        }

        val first = loaded()
        assertTrue(first.all { it is News })
        // These are equal only when every result fits in the first loaded page.
        assertEquals(first.size, search.searchCountInfo.first().news)

        // each generation needs its own PagingSource
        presenter.refresh()
        // A second generation means the Pager built a fresh PagingSource after the refresh
        // invalidated the old one.
        waitFor { generations.takeIf { it == 2 } }
        assertEquals(first, loaded())
        // The collector would otherwise keep runBlocking from returning.
        collecting.cancel()
    }
}
