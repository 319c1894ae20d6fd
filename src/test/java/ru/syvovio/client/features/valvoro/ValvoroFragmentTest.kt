package ru.syvovio.client.features.valvoro

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.syvovio.client.R
import ru.syvovio.client.features.root.RootActivity
import ru.syvovio.client.features.valvoro.adapter.ValvoroListItem
import ru.syvovio.client.features.valvoro.model.ValvoroScheduleItem
import ru.syvovio.client.features.valvoro.widget.ValvoroChannelView
import ru.syvovio.client.model.ValvoroProgram
import ru.syvovio.client.ui.base.decorator.PortraitDecoratorImpl.BaseFragmentsContainer
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragment

/** The start screen as the app opens it, against the stand-in channel and player servers. */
@RunWith(RobolectricTestRunner::class)
class ValvoroFragmentTest {

    @Test
    fun startScreenListsChannelsWithSchedulesAndPlaysTheChosenOne() {
        val controller = Robolectric.buildActivity(RootActivity::class.java).setup()
        val activity = controller.get()
        val screen = (activity.fragmentMaster.fragments.last() as BaseFragmentsContainer).fragments.single() as ValvoroFragment
        waitFor { screen.viewModel.state.value is ValvoroViewModel.State.Success }
        val items = (screen.viewModel.state.value as ValvoroViewModel.State.Success).items
        val channels = items.filterIsInstance<ValvoroListItem.ValvoroChannel>()
        assertEquals(listOf("syvovio", "syvovio-kino", "syvovio-sport"), channels.map { it.code })
        // The app's own thematic channels follow the partner ones.
        assertTrue(items.last() is ValvoroListItem.NtvChannel)

        // Each partner row loads its own schedule strip, the programme on air marked with its progress.
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recycler)
        val row = { code: String ->
            (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<ValvoroChannelView>()
                .singleOrNull { list.getChildAdapterPosition(it) == items.indexOf(channels.single { c -> c.code == code }) }
        }
        waitFor { row("syvovio") != null }
        val strip = row("syvovio")!!.findViewById<RecyclerView>(R.id.recycler)
        waitFor { strip.visibility == View.VISIBLE && strip.childCount > 0 }
        @Suppress("UNCHECKED_CAST")
        val schedule = (strip.adapter as ListDelegationAdapter<List<ValvoroScheduleItem>>).items!!
        val onAir = schedule.filterIsInstance<ValvoroScheduleItem.Program>().single { it.airType == ValvoroProgram.AirType.ON_AIR }
        val card = (0 until strip.childCount).map { strip.getChildAt(it) }
            .single { it.findViewById<TextView?>(R.id.text_title)?.text == onAir.title }
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.progress).visibility)

        // Choosing the channel plays it in the SDK player, from its remote config, with its programme.
        row("syvovio")!!.performClick()
        waitFor { screen.childFragmentManager.findFragmentByTag("player_tag") is ValvoroTVPlayerFragment }
        val player = screen.childFragmentManager.findFragmentByTag("player_tag") as ValvoroTVPlayerFragment
        assertEquals(channels[0].config, player.requireArguments().getString("arg_remote_config_url"))
        assertEquals("Сывовио", screen.requireView().findViewById<TextView>(R.id.text_tv_channel_title).text)
        waitFor { player.viewModel.currentProgram.value.programId.isNotEmpty() }
        assertEquals(onAir.title, player.viewModel.currentProgram.value.titles.first().title)
        assertTrue(player.liveStreamVideoPanel.findViewById<View>(R.id.fullscreen) != null)

        // The player's buses are process-wide: release it before the next test.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in time" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }
}
