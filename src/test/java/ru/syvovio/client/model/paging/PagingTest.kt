/*
 * Checks that the old list loaders read their lists page by page, and that two Paging controllers
 * deliver those pages, against the server that StandInServer.shared() starts before each test. The
 * small Adapter below records each delivery from Paging as one entry, so tests can count pages and
 * read them in the order they arrived. The loader tests call run on a worker thread through
 * offMainThread and then call postRun on the test thread, in that order, because postRun turns
 * into list items what the preceding run fetched. The last test gives the reloading Paging a
 * hand-made runnable whose first run is held on latches, so a refresh starts a second load while
 * the first is still blocked.
 */
package ru.syvovio.client.model.paging

import android.os.Looper
import android.widget.ListView
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.syvovio.client.features.videoplayer.waitUntil
import ru.syvovio.client.model.network_old.value.nt.NtNews
import ru.syvovio.client.model.network_old.value.nt.NtVideo
import ru.syvovio.client.model.offMainThread
import ru.syvovio.client.paging.BasePagingRunnable as ReloadingRunnable
import ru.syvovio.client.paging.Paging as ReloadingPaging
import ru.syvovio.client.ui.listitems.ListItem
import standin.StandInServer

/**
 * The old list screens' loaders read the site API page by page from the stand-in; Paging starts
 * page 1 at once and the next page when the list is scrolled near its end.
 */
@RunWith(RobolectricTestRunner::class)
class PagingTest {

    /**
     * Every onAddData or setData call adds one entry to pages, and a null list counts as an empty
     * page, so pages.size counts deliveries while getSize sums items: two deliveries of one item
     * each give pages.size 2 and getSize 2.
     */
    private class Adapter : Paging.IPagingAdapterInterface {
        val pages = mutableListOf<List<ListItem>>()
        override fun clearData() = Unit
        override fun onAddData(data: List<ListItem>?, page: Int) { pages += data.orEmpty() }
        override fun showLoad(show: Boolean) = Unit
        override fun setData(data: List<ListItem>?) { pages += data.orEmpty() }
        override fun getSize() = pages.sumOf { it.size }
    }

    /**
     * JUnit makes a new test instance for each test method, so every test starts with an empty
     * pages list.
     */
    private val adapter = Adapter()

    @Before
    fun server() {
        // Called before every test, because every loader here fetches its pages over the network
        // from this server.
        StandInServer.shared()
    }

    /** Ids of the page's items: run on a worker thread, then postRun as Paging does. */
    private fun page(runnable: BasePagingRunnable, page: Int): Pair<Boolean, List<Long>?> {
        // run does the network read and returns whether another page follows; it runs off the main
        // thread, as it does under Paging.
        val more = offMainThread { runnable.run(page) }
        // postRun has to follow run for the same page, since it builds the items from what run
        // fetched; only the model ids are kept for comparison, and a null result stays null.
        return more to runnable.postRun(adapter, page)?.map { it.objectModel.id }
    }

    private fun awaitPages(count: Int) {
        // A 15-second wall-clock limit: once it passes, the loop stops and the assertEquals below
        // reports how many pages did arrive, instead of the test hanging.
        val deadline = System.currentTimeMillis() + 15_000
        while (adapter.pages.size < count && System.currentTimeMillis() < deadline) {
            // Paging posts a page at least 500 ms after its start
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Idling the looper does not wait for the worker thread, so this real sleep gives its
            // network read time to finish between clock steps.
            Thread.sleep(20)
        }
        // The check is exact, so an extra page fails the test as surely as a missing one.
        assertEquals(count, adapter.pages.size)
    }

    @Test
    fun pagingLoadsTheNewsFeedAPageAtATimeAsTheListScrolls() {
        val list = ListView(RuntimeEnvironment.getApplication())
        // Building Paging starts page 1 by itself, so the test only waits for that first page.
        val paging = Paging(adapter, list, RunnableNews(null, null, null))
        awaitPages(1)
        // These are the standard scroll arguments: first visible item 0, 1 visible, 1 in total, so
        // the last item is on screen and Paging asks for page 2.
        paging.onScroll(list, 0, 1, 1)
        awaitPages(2)
        // the feed's pages hold one news item each, the newest first
        assertEquals(listOf(listOf(1003L), listOf(1004L)), adapter.pages.map { p -> p.map { it.objectModel.id } })
    }

    @Test
    fun eachLoaderReadsItsListPageByPage() {
        // Each pair is (another page follows, ids of the page's items); every loader here reports
        // false for page 1.
        assertEquals(false to listOf(1002L, 1001L), page(RunnableNews(null, null, "/prog/segodnya/news/"), 1))
        assertEquals(false to listOf(1003L, 1004L, 1009L), page(RunnableNewsSection(null, null, "/theme/302/"), 1))
        // A section page past the end still gives an empty list from postRun, not null.
        assertEquals(false to emptyList<Long>(), page(RunnableNewsSection(null, null, "/theme/302/"), 2))
        assertEquals(false to listOf(1003L, 1004L, 1009L), page(RunnableCards(null, null, "/theme/302/"), 1))
        // Tags and supertags are sorted before the comparison, so only which ids appear is
        // checked, not their order; the !! fails the test on a null page.
        assertEquals(false to listOf(301L, 302L, 303L, 304L, 305L), page(RunnableTags(null, null), 1).let { it.first to it.second!!.sorted() })
        assertEquals(false to listOf(351L, 352L), page(RunnableSupertags(null, null), 1).let { it.first to it.second!!.sorted() })
        assertEquals(false to listOf(2005L, 2006L, 2007L), page(RunnableVideoGallery(null, null, "/prog/segodnya/videogal/3201/"), 1))
        val issues = RunnableIssues(null, null, "/prog/segodnya/issues/")
        // For issues only the item count is checked.
        assertEquals(3, page(issues, 1).second!!.size)
    }

    @Test
    fun themePagesHoldAllTheirNewsWithTheThemeVideosBetweenThem() {
        val theme = RunnableNewsTheme(null, null, "/sobytie/351/")
        // The left side of the pair is evaluated first, so run(1) finishes on the worker thread
        // before postRun reads its result.
        val (more, first) = offMainThread { theme.run(1) } to theme.postRun(adapter, 1)!!.map { it.objectModel }
        assertFalse(more)
        // the last (oldest) news item of the page is on it too
        assertEquals(listOf(1001L, 1006L, 1007L, 1050L), first.filterIsInstance<NtNews>().map { it.id })
        // Items come newest first: each item's ts is at least the next one's, across news and
        // videos alike, read through ts below.
        assertTrue(first.zipWithNext().all { (a, b) -> ts(a) >= ts(b) })
        // an empty next page adds nothing
        offMainThread { theme.run(2) }
        // Unlike the section loader, the theme loader's postRun gives null rather than an empty
        // list for an empty page.
        assertEquals(null, theme.postRun(adapter, 2))
    }

    @Test
    fun aRefreshDuringALoadShowsTheRefreshedResultInTheReloadingPaging() {
        // The first load is held until the refresh's load has had its chance to run.
        val started = CountDownLatch(1)
        // held is released by the test; done counts both runs, the held first one and the
        // refresh's.
        val held = CountDownLatch(1)
        val done = CountDownLatch(2)
        var shown: Int? = null
        // The first call to run blocks on held, so the refresh's run becomes call 2 and writes
        // result 2; once released, call 1 writes 1.
        val runnable = object : ReloadingRunnable() {
            // Both fields are @Volatile because run writes them on loader threads, and postRun and
            // the test read them elsewhere.
            @Volatile var calls = 0
            @Volatile var result = 0
            override fun run(page: Int): Boolean {
                val call = ++calls
                if (call == 1) {
                    started.countDown()
                    held.await()
                }
                result = call
                done.countDown()
                return false
            }
            override fun postRun(adapter: ReloadingPaging.IPagindAdapterInterface?, page: Int): List<ListItem>? {
                // shown gets whatever result holds when this postRun runs; an expected 2 is the
                // value the refresh's run writes.
                shown = result
                return null
            }
        }
        val paging = ReloadingPaging(object : ReloadingPaging.IPagindAdapterInterface {
            override fun onAddData(list: List<ListItem>?, lastPage: Int) = Unit
            override fun setData(list: List<ListItem>?) = Unit
            override fun showLoad(show: Boolean) = Unit
            override fun clearData() = Unit
        }, ListView(RuntimeEnvironment.getApplication()), runnable)
        // Waiting until the first load is blocked inside run makes sure the refresh overlaps it.
        assertTrue(started.await(5, TimeUnit.SECONDS))
        paging.refresh()
        // These 300 ms give the refresh's load time to run while the first one is still held.
        Thread.sleep(300)
        held.countDown()
        // Both runs have finished; only after this does the test look at which result was shown.
        assertTrue(done.await(5, TimeUnit.SECONDS))
        // the shown load posts its result just after its run
        waitUntil(5) { shown != null }
        assertEquals(2, shown)
    }

    /**
     * Theme pages mix NtVideo and NtNews; any other type throws a ClassCastException.
     */
    private fun ts(o: Any) = if (o is NtVideo) o.ts else (o as NtNews).ts
}
