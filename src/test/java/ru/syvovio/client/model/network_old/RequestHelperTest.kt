/*
 * Seeds the Room cache through the DAO with answers of chosen ages. It then asks RequestHelper for
 * each URL with a different RequestBehavior and compares the title in the returned data object
 * with the seeded one. The whole test runs through offMainThread, so the DAO and the blocking
 * requests run on a worker thread. StandInServer is started before any request is sent.
 */
package ru.syvovio.client.model.network_old

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.syvovio.client.data.storage.db.NetworkRequestCacheEntity
import ru.syvovio.client.di.Injector
import ru.syvovio.client.model.offMainThread
import ru.syvovio.client.model.network_old.RequestHelper.RequestBehavior
import standin.StandInServer

/**
 * The site API's answers are kept in the Room cache by URL: PREFER_CACHE serves an answer of at
 * most 5 s, PREFER_INET falls back to a cached answer of any age when the server fails.
 */
@RunWith(RobolectricTestRunner::class)
class RequestHelperTest {

    /**
     * Looked up from Injector on every use, after the app component has been built.
     */
    private val dao get() = Injector.appComponent().networkRequestCacheDao()

    /**
     * The stored time is now minus the age. The body nests the title under "data", where
     * requestToJsonData looks.
     */
    private fun cache(url: String, ageMs: Long, title: String) =
        dao.insert(NetworkRequestCacheEntity(url, System.currentTimeMillis() - ageMs, """{"data":{"title":"$title"}}"""))

    @Test
    fun cachedAnswersAreServedByTheirRule() = offMainThread {
        StandInServer.shared()
        val fresh = "https://www.syvovio.ru/m/v10/prog/segodnya/"
        // 1000 ms is within the 5 s limit, so PREFER_CACHE returns the cached title.
        cache(fresh, 1_000, "cached")
        assertEquals("cached", RequestHelper.requestToJsonData(fresh, RequestBehavior.PREFER_CACHE).optString("title"))

        // older than 5 s: the server answers, and its answer replaces the cached one
        cache(fresh, 6_000, "stale")
        val fromServer = RequestHelper.requestToJsonData(fresh, RequestBehavior.PREFER_CACHE).optString("title")
        // a read right after the write now and then misses it in a full run; the row shows a moment later
        var cachedAnswer = RequestHelper.requestToJsonData(fresh, RequestBehavior.CACHE_ONLY)
        val until = System.currentTimeMillis() + 5_000
        // Polls every 20 ms for at most 5 s until CACHE_ONLY finds the row.
        while (cachedAnswer == null && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            cachedAnswer = RequestHelper.requestToJsonData(fresh, RequestBehavior.CACHE_ONLY)
        }
        assertEquals(fromServer, cachedAnswer?.optString("title"))

        // the server knows no such page: the cached answer of any age stands in
        val missing = "https://www.syvovio.ru/m/v10/prog/no-such-program/"
        cache(missing, 3_600_000, "old")
        assertEquals("old", RequestHelper.requestToJsonData(missing, RequestBehavior.PREFER_INET).optString("title"))
        // INET_ONLY does not fall back to the cache, so the failed request yields null.
        assertNull(RequestHelper.requestToJson(missing, RequestBehavior.INET_ONLY))
    }
}
