package ru.syvovio.client.ui.fragments

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.hippoapp.asyncmvp.core.Presenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.HandlerPoster
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.syvovio.client.features.root.RootActivity
import ru.syvovio.client.ui.base.BaseFragment
import ru.syvovio.client.ui.base.decorator.PortraitDecoratorImpl.BaseFragmentsContainer
import java.time.Duration

/** The program's root activity on a phone, its screen stack and what its screens show. */
object ShownScreens {

    /** A web link ([web]) comes with the "http_link" extra, as the splash screen passes it on. */
    fun start(uri: String? = null, web: Boolean = false): RootActivity {
        restartViewMessagePoster()
        // The device clock that the framework reads (Robolectric's) shows the time of day, as a device's does.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        val intent = uri?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
        if (web) intent?.putExtra("http_link", true)
        return Robolectric.buildActivity(RootActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Robolectric empties the main looper's queue after each test; a view message that the bus had queued for the
     * main thread then leaves the bus's poster waiting for ever, so each start sets it going afresh.
     */
    private fun restartViewMessagePoster() {
        val bus = Presenter::class.java.getDeclaredField("viewBus").apply { isAccessible = true }.get(Presenter.getInst())
        val poster = EventBus::class.java.getDeclaredField("mainThreadPoster").apply { isAccessible = true }.get(bus)
        HandlerPoster::class.java.getDeclaredField("handlerActive").apply { isAccessible = true }.setBoolean(poster, false)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** Runs the main looper until the condition holds (screens load on other threads). */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** Waits for an activity of this class to be started (earlier starts are passed over) and gives its intent. */
    fun waitForStarted(type: Class<*>): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var found: Intent? = null
        waitUntil {
            while (found == null) found = app.nextStartedActivity?.takeIf { it.component?.className == type.name } ?: break
            found != null
        }
        return found!!
    }

    /** The pages of the screen on top of the phone's stack. */
    fun RootActivity.topPages(): List<BaseFragment> =
        (fragmentMaster.fragments.last() as BaseFragmentsContainer).fragments

    /** Waits for a screen of this class on top of the stack. */
    inline fun <reified T : BaseFragment> RootActivity.waitForTop(): T {
        waitUntil { topPages().firstOrNull() is T && topPages().first().view != null }
        return topPages().first() as T
    }

    /** The list of a list screen (its pull-to-refresh list) as rows, each row's view made by its adapter. */
    fun BaseFragment.rows(): List<View> {
        val list = requireView().findViewById<View>(ru.syvovio.client.R.id.pull_to_refresh)
            .let { (it as ru.syvovio.client.libs.pulltorefresh.PullToRefreshAmazingListView).refreshableView as ListView }
        return (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
    }

    /** Every non-blank text under the view. */
    fun View.texts(): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(this)
        return out
    }
}
