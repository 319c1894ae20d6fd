/*
 * Builds DataGraph on the Robolectric application and routes two Search events, one on each side
 * of a sign-in. It then reads what MyTracker recorded to check each event's query, its auth flag
 * and its screen name.
 */
package ru.syvovio.client.analytics

import com.my.tracker.MyTracker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.syvovio.client.analytics.events.Search
import ru.syvovio.client.data.DataGraph
import ru.syvovio.client.data.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AnalyticsTrackerRouterTest {

    @Test
    fun eventReachesTheTrackersWithTheAuthParameter() = runBlocking {
        val graph = DataGraph(RuntimeEnvironment.getApplication())
        // the stand-in keeps the events of the whole run (screen tests search too)
        val before = MyTracker.getTrackedEvents().size
        // This event is routed before any sign-in, so it is expected to carry auth 0.
        graph.analyticsTrackerRouter.routeEvent(Search("search", "снег"))
        graph.authRepository.authByEmailAndPassword("anna@example.org", "anna-secret")
        // This event is routed after authByEmailAndPassword has returned, so the router's auth
        // provider reports a signed-in user and the event carries 1.
        graph.analyticsTrackerRouter.routeEvent(Search("search", "хоккей"))

        // The router works on the graph's background scope, so the test polls until exactly two
        // search events appear after the baseline. drop(before) skips events that earlier tests
        // left behind.
        val sent = waitFor { MyTracker.getTrackedEvents().drop(before).filter { it.name == "search" }.takeIf { it.size == 2 } }
        assertEquals(listOf("снег" to "0", "хоккей" to "1"), sent.map { it.params["query"] to it.params["auth"] })
        assertEquals("search", sent[0].params["screenname"])
    }
}
