/*
 * Support code for Robolectric tests of screens and view models. RecordingRootHelper records
 * snackbars and started videos. Two loops keep driving the paused main looper while the test waits
 * on coroutine or UI work. topScreen finds the resumed fragment on top of the root activity's
 * stack, and settingsFromTheStart launches the app through to Settings.
 */
package ru.syvovio.client.features

import android.os.Looper
import android.view.View
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.robolectric.Shadows.shadowOf
import ru.syvovio.client.R
import ru.syvovio.client.databinding.FragmentSettingBinding
import ru.syvovio.client.features.root.RootActivity
import ru.syvovio.client.features.root.RootHelper
import ru.syvovio.client.features.settings.SettingsFragment
import ru.syvovio.client.start.AppStart

/** The root activity's part that view models call, recording what they ask for. */
class RecordingRootHelper : RootHelper {
    /**
     * Written from whichever thread the view model calls on and read by the test, hence
     * copy-on-write lists.
     */
    val snackbars = CopyOnWriteArrayList<Any>()
    val startedVideos = CopyOnWriteArrayList<Long>()

    override fun showSnackbar(res: Int) {
        snackbars += res
    }

    override fun showSnackbar(s: String) {
        snackbars += s
    }

    /**
     * These tests do not use cast controls.
     */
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
    // The body runs on Default because this thread must keep idling the main looper; blocking here
    // would starve the main-thread posts the body waits on.
    val body = CoroutineScope(Dispatchers.Default).async { withTimeout(60_000) { block() } }
    while (!body.isCompleted) {
        // Runs everything posted to the main looper so far. In Robolectric's paused mode nothing
        // else runs it.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    // The job has completed, so this returns its value at once or rethrows its failure.
    return runBlocking { body.await() }
}

/** Runs the main looper on real time until the block gives a value (screens load on other threads); fails after 20 s. */
fun <T : Any> untilShown(block: () -> T?): T {
    // A wall-clock deadline, since the looper's own clock is advanced separately below.
    val end = System.currentTimeMillis() + 20_000
    while (true) {
        block()?.let { return it }
        check(System.currentTimeMillis() < end) { "timed out" }
        // Advancing looper time also runs posts that were delayed, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

/** The screen on top of the phone's stack in the root activity, if it is of type [T]. */
inline fun <reified T> ru.syvovio.client.features.root.RootActivity.topScreen(): T? =
    ((fragmentMaster.fragments.lastOrNull() as? ru.syvovio.client.ui.base.decorator.PortraitDecoratorImpl.BaseFragmentsContainer)
        ?.fragments?.lastOrNull() as? T)?.takeIf { (it as androidx.fragment.app.Fragment).isResumed }

/** The app from its start (the launcher, as [AppStart] runs it) with Settings opened from the left menu. */
fun settingsFromTheStart(): Pair<RootActivity, FragmentSettingBinding> {
    val activity = AppStart.launch(null, 3) as RootActivity
    activity.findViewById<View>(R.id.item_left_menu_settings).performClick()
    // The click opens Settings asynchronously, so the fragment is waited for before its view is
    // bound.
    return activity to FragmentSettingBinding.bind(untilShown { activity.topScreen<SettingsFragment>() }.requireView())
}
