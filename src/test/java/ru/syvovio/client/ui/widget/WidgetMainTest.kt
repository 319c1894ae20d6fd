/*
 * Exercises the home-screen widget under Robolectric. A widget instance is created through the
 * shadow AppWidgetManager, the test waits until the provider has cached its data, and then it
 * builds the list service's view factory for that widget id. Each of three rounds reads the header
 * type and the first row, then sends the "next" broadcast to move to the following kind, recording
 * the type, the row's link and its title. Finally the item-click broadcast with the first link
 * must start RootActivity on that link. Reflection reads the fill-in intent that RemoteViews keeps
 * in private fields.
 */
package ru.syvovio.client.ui.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.syvovio.client.R
import ru.syvovio.client.features.root.RootActivity
import ru.syvovio.client.model.network_old.NtFacade
import ru.syvovio.client.ui.onWorker
import ru.syvovio.client.ui.waitUntil
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WidgetMainTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * getDeclaredField only looks at the object's exact class, not its superclasses, and throws
     * NoSuchFieldException when the name is absent.
     */
    private fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

    /** The fill-in intent a row's tap adds to the list's template broadcast (from the row's click action). */
    private fun RemoteViews.fillIn(): Intent =
        (field("mActions") as List<*>).single { it!!.javaClass.simpleName == "SetOnClickResponse" }!!
            .field("mResponse")!!.field("mFillIntent") as Intent

    @Test
    fun widgetListsItsThreeKindsAndATapOpensTheLink() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(WidgetMain::class.java, R.layout.widget_main)
        // the provider's update fetches the widget data on a worker thread
        waitUntil { onWorker { NtFacade.getWidgetDataFromCache() } != null }
        val factory = Robolectric.setupService(RemoteViewService::class.java)
            .onGetViewFactory(Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))

        // One round per kind. Each round ends with the "next" broadcast, so rounds two and three
        // see the following kinds in turn.
        val shown = (1..3).map {
            // onDataSetChanged reloads the factory's items for the current kind before count is
            // read, so count reflects that kind.
            val count = onWorker { factory.onDataSetChanged(); factory.count }
            val type = widgets.getViewFor(id).findViewById<TextView>(R.id.text_type).text.toString()
            val rowViews = onWorker { factory.getViewAt(0) }
            // apply inflates the RemoteViews into a real view under a throwaway parent, so its
            // text views can be read.
            val row = rowViews.apply(app, FrameLayout(app))
            val lead = row.findViewById<TextView>(R.id.text_lead).text.toString()
            assertTrue(count > 0 && lead.isNotEmpty())
            WidgetMain().onReceive(app, Intent("ru.syvovio.client.next.click")
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
            // Idling lets the posted widget update run, so the next round's getViewFor shows the
            // new kind.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Triple(type, rowViews.fillIn().getStringExtra("link")!!, row.findViewById<TextView>(R.id.text_title).text.toString())
        }
        assertEquals(listOf("Главное", "Телепрограмма", "Темы"), shown.map { it.first })
        assertEquals(listOf("ntv://news/", "ntv://prog/", "ntv://sobytie/"), shown.map { it.second.substringBeforeLast('/') + "/" })
        // the newest top news' tag, as text
        assertEquals("Спорт", shown[0].third)

        // the list's template broadcast with the row's link opens the root activity on it
        val link = shown[0].second
        // The link is put straight on the item-click broadcast, the same extra a row's fill-in
        // would merge into the template.
        WidgetMain().onReceive(app, Intent("ru.syvovio.client.item.click").putExtra("link", link))
        // The provider starts RootActivity with the link as its data; the test checks the
        // component's class name and the data string.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(RootActivity::class.java.name, started.component?.className)
        assertEquals(link, started.dataString)
    }
}
