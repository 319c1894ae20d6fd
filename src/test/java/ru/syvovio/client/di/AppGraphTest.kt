package ru.syvovio.client.di

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.syvovio.client.data.waitFor
import ru.syvovio.client.feature_flags.data.VodAdsFeatureFlag
import ru.syvovio.client.features.root.RootActivity
import ru.syvovio.client.features.search.SearchViewModel
import ru.syvovio.client.features.videoplayer.vod.VodPlayerViewModel

/** The graph as App.onCreate builds it, with the services it starts. */
@RunWith(RobolectricTestRunner::class)
class AppGraphTest {

    @Test
    fun appBuildsTheGraphAndItsServicesRun() = runBlocking<Unit> {
        val app = Injector.appComponent()
        assertSame(app.analyticsTrackerRouter(), app.analyticsTrackerRouter())
        // the flags App.onCreate started polling reach the service
        val vodAds = waitFor {
            app.featureFlagsService().getFeatureFlagData(VodAdsFeatureFlag).takeIf { it.payload.midRolls.intervalInSec != 0 }
        }
        assertEquals(480, vodAds.payload.midRolls.intervalInSec)

        val root = Injector.initRootComponent(RootActivity())
        root.viewModelFactory.create(SearchViewModel::class.java)
        Injector.initVideoPlayerComponent()
        Injector.videoPlayerComponent().viewModelFactory.create(VodPlayerViewModel::class.java)
    }
}
