/*
 * Checks two ways a PlayerConfiguration gets filled. In the first, Bundle flags are read by
 * ConfigurationMapper.initOptionalPlayerBehaviour into a fresh configuration. In the second, a
 * RemoteConfig parsed by Gson is applied with populateWithRemoteConfig and then carried into a
 * live data source by PlayerDataSourceMapper, where its units must stay right.
 */
package ru.welsavia.channelone.tv1player.player

import android.os.Bundle
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.api.entries.RemoteConfig
import ru.welsavia.channelone.tv1player.player.model.LoadControlsProperties
import ru.welsavia.channelone.tv1player.player.model.MainStream
import ru.welsavia.channelone.tv1player.player.model.SourceInfo
import ru.welsavia.channelone.tv1player.player.model.VideoType

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlayerConfigurationTest {

    /**
     * Ignores every secondary API error the mapper might report.
     */
    private val noErrors = object : SecondaryApiErrorListener {
        override fun onRequestHttpErrorCode(httpErrorCode: Int, apiUrl: String?, e: Throwable?) = Unit
        override fun onParseResponseError(apiUrl: String?, e: Throwable?) = Unit
    }

    @Test
    fun builderArgumentsReachTheConfigurationTheViewModelReads() {
        // Each key must match the string the mapper reads exactly; a misspelled key leaves that
        // flag at its default, and its assertion can then fail.
        val arguments = Bundle().apply {
            putBoolean("arg_close_activity_when_negative", false)
            putBoolean("is_logo_visible", false)
            putBoolean("is_program_title_visible", false)
            putBoolean("is_playing_in_background", true)
            putBoolean("is_play_after_init", false)
        }
        val configuration = PlayerConfiguration.createConfiguration()

        ConfigurationMapper.initOptionalPlayerBehaviour(arguments, configuration)

        assertFalse(configuration.isCloseActivityWhenNegative)
        assertFalse(configuration.isLogoVisible)
        assertFalse(configuration.isProgramTitleVisible)
        assertTrue(configuration.isPlayingInBackground)
        assertFalse(configuration.isPlayAfterInit)
    }

    @Test
    fun remoteConfigMillisecondsAndBuffersKeepTheirMeaning() {
        val remoteConfig = Gson().fromJson(
            """{"message_if_no_first_play_or_ad_after_msec": 5000, "min_buffer_sec": 10, "max_buffer_sec": 30,
               "buffer_for_playback_sec": 2, "buffer_for_playback_after_rebuffer_sec": 4}""",
            RemoteConfig::class.java
        )
        val configuration = PlayerConfiguration.createConfiguration()

        configuration.populateWithRemoteConfig(remoteConfig)
        // Only the stream URL and the filled configuration matter here; the other arguments are
        // nulls, zeros, flags or the noErrors listener.
        val dataSource = PlayerDataSourceMapper.mapDataToLivePlayerDataSource(
            SourceInfo(VideoType.HLS, MainStream("https://media.broadcaster.example/live/c/index.m3u8"), 0, 0, 0),
            null, configuration, true, null, null, noErrors, true, false
        )

        // The msec value keeps its unit: 5000 in, 5000 out.
        assertEquals(5000, configuration.errorIfNoFirstPlayOrAdAfterMsec)
        // The *_sec buffer values arrive in milliseconds, each multiplied by 1000: 10 becomes
        // 10_000, 30 becomes 30_000, 2 becomes 2_000 and 4 becomes 4_000.
        assertEquals(LoadControlsProperties(10_000, 30_000, 2_000, 4_000), dataSource.loadControlsProperties)
    }
}
