package ru.syvovio.client.features

import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.robolectric.Shadows.shadowOf
import ru.syvovio.client.features.root.RootHelper

/** The root activity's part that view models call, recording what they ask for. */
class RecordingRootHelper : RootHelper {
    val snackbars = CopyOnWriteArrayList<Any>()
    val startedVideos = CopyOnWriteArrayList<Long>()

    override fun showSnackbar(res: Int) {
        snackbars += res
    }

    override fun showSnackbar(s: String) {
        snackbars += s
    }

    override fun disableCastMiniController() = Unit

    override fun enableCastMiniController() = Unit

    override fun runVodPlayer(videoId: Long, screenName: String) {
        startedVideos += videoId
    }
}

/**
 * Runs a test body off the main thread while the main looper runs its work, as the app's main
 * thread would (view model scopes and Dispatchers.Main post there); fails after a minute.
 */
fun <T> runWithMainLooper(block: suspend CoroutineScope.() -> T): T {
    val body = CoroutineScope(Dispatchers.Default).async { withTimeout(60_000) { block() } }
    while (!body.isCompleted) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    return runBlocking { body.await() }
}
