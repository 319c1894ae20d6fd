/*
 * Checks that DataGraph's databaseOptimizationService, once its init job has finished, deletes the
 * requests.db database. It also drops network cache rows older than a week and keeps newer ones.
 * Rows are written and read on Dispatchers.IO, away from the test's main thread.
 */
package ru.syvovio.client.model

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.syvovio.client.data.DataGraph
import ru.syvovio.client.data.storage.db.NetworkRequestCacheEntity

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DatabaseOptimizationServiceTest {

    @Test
    fun cachedRequestsOlderThanAWeekAndTheLegacyDatabaseAreRemoved() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val graph = DataGraph(context)
        // An empty requests.db is created so that its deletion can be observed.
        context.openOrCreateDatabase("requests.db", 0, null).close()
        val now = System.currentTimeMillis()
        // 86_400_000 ms in one day.
        val day = 24 * 60 * 60 * 1000L
        val cache = graph.networkRequestCacheDao
        withContext(Dispatchers.IO) {
            // Eight days and six days lie on either side of the seven-day limit.
            cache.insert(NetworkRequestCacheEntity("old", now - 8 * day, "{}"))
            cache.insert(NetworkRequestCacheEntity("recent", now - 6 * day, "{}"))
        }

        // join waits for the cleanup to finish, so the checks below see its result.
        graph.databaseOptimizationService.init().join()

        assertFalse(context.getDatabasePath("requests.db").exists())
        withContext(Dispatchers.IO) {
            // null here means the eight-day-old row was removed.
            assertEquals(null, cache.findByUrl("old", 0, now))
            assertEquals("{}", cache.findByUrl("recent", 0, now))
        }
    }
}
