package ru.syvovio.client.features.valvoro

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.StyledPlayerView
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
import ru.syvovio.client.features.videoplayer.playing
import ru.syvovio.client.features.videoplayer.stream.StreamPlayerFragment
import ru.syvovio.client.model.ValvoroProgram
import ru.syvovio.client.ui.base.decorator.PortraitDecoratorImpl.BaseFragmentsContainer
import ru.welsavia.channelone.tv1player.player.ValvoroTVPlayerFragment

/** The start screen as the app opens it, against the stand-in channel and player servers. */
@RunWith(RobolectricTestRunner::class)
class ValvoroFragmentTest {

    @Test
    fun startScreenPlaysTheAppsChannelListsChannelsWithSchedulesAndPlaysTheChosenOne() {
        val controller = Robolectric.buildActivity(RootActivity::class.java).setup()
        val activity = controller.get()
        val screen = (activity.fragmentMaster.fragments.last() as BaseFragmentsContainer).fragments.single() as ValvoroFragment
        waitFor { screen.viewModel.state.value is ValvoroViewModel.State.Success }
        val items = (screen.viewModel.state.value as ValvoroViewModel.State.Success).items
        // The app's own channel takes the place of the partner channel "ntv"; its thematic channels follow the partner ones.
        val codes = items.map { (it as? ValvoroListItem.ValvoroChannel)?.code ?: (it as? ValvoroListItem.NtvChannel)?.code }
        assertEquals(listOf("ntv", "syvovio-kino", "syvovio-sport", "serial", "hit"), codes.filterNotNull())
        val channels = items.filterIsInstance<ValvoroListItem.ValvoroChannel>()

        // At start the app's own channel plays its live stream; pause and play change that.
        assertStreamPlays(screen, "/dvr/syvovio/")
        val exo = streamPlayer(screen)!!
        val playPause = (screen.childFragmentManager.findFragmentByTag("player_tag") as StreamPlayerFragment).requireView()
            .findViewById<View>(com.google.android.exoplayer2.ui.R.id.exo_play_pause)
        playPause.performClick()
        waitFor { !exo.playWhenReady }
        playPause.performClick()
        waitFor { exo.playing() }

        // Each partner row loads its own schedule strip, the programme on air marked with its progress.
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recycler)
        val row = { code: String ->
            list.scrollToPosition(codes.indexOf(code))
            (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<ValvoroChannelView>()
                .singleOrNull { list.getChildAdapterPosition(it) == codes.indexOf(code) }
        }
        waitFor { row("syvovio-sport") != null }
        val strip = row("syvovio-sport")!!.findViewById<RecyclerView>(R.id.recycler)
        waitFor { strip.visibility == View.VISIBLE && strip.childCount > 0 }
        @Suppress("UNCHECKED_CAST")
        val schedule = (strip.adapter as ListDelegationAdapter<List<ValvoroScheduleItem>>).items!!
        val onAir = schedule.filterIsInstance<ValvoroScheduleItem.Program>().single { it.airType == ValvoroProgram.AirType.ON_AIR }
        val card = (0 until strip.childCount).map { strip.getChildAt(it) }
            .single { it.findViewById<TextView?>(R.id.text_title)?.text == onAir.title }
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.progress).visibility)

        // Choosing the channel plays it in the SDK player, from its remote config, with its programme.
        row("syvovio-sport")!!.performClick()
        waitFor { screen.childFragmentManager.findFragmentByTag("player_tag") is ValvoroTVPlayerFragment }
        val player = screen.childFragmentManager.findFragmentByTag("player_tag") as ValvoroTVPlayerFragment
        assertEquals(channels.single { it.code == "syvovio-sport" }.config, player.requireArguments().getString("arg_remote_config_url"))
        assertEquals("Сывовио Спорт", screen.requireView().findViewById<TextView>(R.id.text_tv_channel_title).text)
        waitFor { player.viewModel.currentProgram.value.programId.isNotEmpty() }
        assertEquals(onAir.title, player.viewModel.currentProgram.value.titles.first().title)
        assertTrue(player.liveStreamVideoPanel.findViewById<View>(R.id.fullscreen) != null)
        waitFor { player.simpleExoPlayerView?.player.playing() }

        // Each thematic row opens its own stream.
        waitFor { row("serial") != null }
        row("serial")!!.performClick()
        assertStreamPlays(screen, "/dvr/serial/")
        waitFor { row("hit") != null }
        row("hit")!!.performClick()
        assertStreamPlays(screen, "/live/hit/")

        // The player's buses are process-wide: release it before the next test.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun streamPlayer(screen: ValvoroFragment) = (screen.childFragmentManager.findFragmentByTag("player_tag") as? StreamPlayerFragment)
        ?.view?.findViewById<StyledPlayerView>(R.id.video_view)?.player

    private fun assertStreamPlays(screen: ValvoroFragment, stream: String) = waitFor {
        streamPlayer(screen)?.let {
            it.currentMediaItem?.localConfiguration?.uri.toString().contains(stream) && it.playing()
        } == true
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
