/*
 * Checks the start-up chain that the player depends on. The application Robolectric builds from
 * the manifest must be the app's App class, and the SDK's singleton must be that same object. The
 * dependency component registered at init must then build the player's view model through its
 * factory.
 */
package ru.welsavia.channelone.tv1player

import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.syvovio.client.common.App
import ru.welsavia.channelone.tv1player.di.DIManager
import ru.welsavia.channelone.tv1player.di.component.AppComponent
import ru.welsavia.channelone.tv1player.ui.ValvoroTVPlayerViewModel

/** The SDK as the manifest's App starts it. */
@RunWith(RobolectricTestRunner::class)
class ValvoroSDKTest {

    @Test
    fun appInitialisesTheSdkThePlayerBuildsOn() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        // assertSame compares identity, so the SDK instance must be the application object itself.
        assertSame(app, ValvoroSDK.getInstance())
        // the player fragment's view model comes from the component init registered
        val factory = DIManager.getComponent<AppComponent>().viewModelFactory
        assertTrue(factory.create(ValvoroTVPlayerViewModel::class.java) is ValvoroTVPlayerViewModel)
    }
}
