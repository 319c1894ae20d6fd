/*
 * Two Robolectric tests of the push path. The first feeds a data map to PushDataProcessor and
 * watches the NotificationManager shadow until the posted notification carries a picture. The
 * second registers a token through the repository that PushModule provides. Both call
 * StandInServer.shared() first, so the app's network calls get an answer. The first test
 * initialises WorkManager by hand before the push is processed. Every check uses single(), so the
 * picture update must replace the first notification rather than add a second.
 */
package ru.syvovio.client.model.push

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ru.syvovio.client.common.PreferencesManager
import ru.syvovio.client.di.Injector
import ru.syvovio.client.di.modules.PushModule
import ru.syvovio.client.model.network_old.NtFacade
import ru.syvovio.client.model.offMainThread
import standin.StandInServer

/**
 * A push message shows a notification at once and, once the image worker has fetched its picture,
 * again with the picture; a new push token is registered on the server.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the image is decoded for the notification
class PushTest {

    @Test
    fun aPushMessageBecomesANotificationThenGetsItsImage() {
        StandInServer.shared()
        val app = RuntimeEnvironment.getApplication()
        // Android names the main process after the package (Robolectric leaves it unset), so
        // WorkManager runs work in this process
        app.applicationInfo.processName = app.packageName
        // what WorkManager's start-up provider does when the process starts
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        // The shadow records every notification posted, so allNotifications can be read again
        // after each step.
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        // The map has the shape of a push data payload: title is the text expected in EXTRA_TEXT
        // below, and image is the address whose picture must later appear.
        PushDataProcessor(app, Injector.appComponent().analyticsTrackerRouter()).processNotification(
            mapOf("title" to "Главное за день", "href" to "ntv://news/1001", "image" to "https://img.broadcaster.example/news/1001.jpg")
        )
        assertEquals("Главное за день", notifications.allNotifications.single().extras.getString(Notification.EXTRA_TEXT))

        // Polls for up to 20 s of wall-clock time. Each round runs the main looper's queued tasks
        // and then sleeps 50 ms so background threads can progress. If the picture never comes,
        // the loop just ends and the assertion below fails.
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline &&
            notifications.allNotifications.single().extras.get(Notification.EXTRA_PICTURE) == null) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(notifications.allNotifications.single().extras.get(Notification.EXTRA_PICTURE) != null)
    }

    @Test
    fun aNewTokenIsRegisteredOnTheServer() = offMainThread {
        StandInServer.shared()
        val repository = PushModule().providePushRepository(PreferencesManager.getInst(), NtFacade)
        assertTrue(runBlocking { repository.registerTokenOnServer("token-1") })
        // A successful registration leaves the token stored, so getToken returns the same value.
        assertEquals("token-1", repository.getToken())
        // the server turns down a registration without a token
        assertEquals(false, runBlocking { repository.registerTokenOnServer("") })
    }
}
