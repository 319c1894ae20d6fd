/*
 * Subscribes a Screen to the Presenter bus and sends model messages to it. It then polls until the
 * reply with the expected code has arrived on the main thread and checks the parsed news and live
 * data the reply carries. StandInServer is started before anything is sent. The screen is
 * unsubscribed in finally so that it does not keep receiving messages in later tests.
 */
package ru.syvovio.client.model

import android.os.Looper
import android.os.Message
import com.hippoapp.asyncmvp.core.Presenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.syvovio.client.model.network_old.value.nt.NtLive
import ru.syvovio.client.model.network_old.value.nt.NtNews
import standin.StandInServer

/**
 * Old screens ask for data with Presenter model messages; LayerModel, registered by App, answers
 * each with the next code and the facade's parsed data from the site API.
 */
@RunWith(RobolectricTestRunner::class)
class LayerModelTest {

    class Screen {
        val messages = mutableListOf<Message>()

        /**
         * Delivered on the main thread, so replies only land when the main looper is idled, which
         * is what await does.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun handleMessage(msg: Message): Boolean = messages.add(msg)
    }

    /**
     * Alternates idling the main looper with 20 ms sleeps for up to 15 s, returning the first
     * message with this code or failing.
     */
    private fun Screen.await(what: Int): Message {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            messages.firstOrNull { it.what == what }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no reply $what")
    }

    @Test
    fun requestsComeBackToTheSubscribedScreenWithTheParsedData() {
        StandInServer.shared()
        val screen = Screen()
        Presenter.getInst().subscribe(screen)
        try {
            // Code 2 with a link, answered by code 3 carrying the NtNews and the link.
            Presenter.getInst().sendModelMessage(2, "/news/1002/")
            val news = screen.await(3)
            assertEquals(1002L, (news.obj as NtNews).id)
            assertEquals("/news/1002/", news.data.getString("link"))

            // Code 12 asks for the lives, answered by code 13 with a parcelable list under "data".
            Presenter.getInst().sendModelMessage(12)
            val lives = screen.await(13).data.getParcelableArrayList<NtLive>("data")!!
            // the broadcast's own live comes first, marked as the main one
            assertTrue(lives.first().isMain)
            assertTrue(lives.size > 1)
        } finally {
            Presenter.getInst().unsubscribe(screen)
        }
    }
}
