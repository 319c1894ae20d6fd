/*
 * Reads channel and VK data through the DataGraph repositories and checks how server data maps
 * into models. For channels: codes and non-empty configs, and a schedule with exactly one
 * programme on air, carrying a progress percentage and a formatted time range. For the VK post:
 * its group name, web link and attachments typed by class.
 */
package ru.syvovio.client.data.repository

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.syvovio.client.data.DataGraph
import ru.syvovio.client.model.ValvoroProgram
import ru.syvovio.client.model.VkPost

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChannelsAndVkTest {

    private val graph = DataGraph(RuntimeEnvironment.getApplication())

    @Test
    fun channelsAndTheirScheduleWithWhatIsOnAir() = runBlocking {
        val channels = graph.valvoroRepository.getValvoroChannels()
        assertEquals(listOf("ntv", "syvovio-kino", "syvovio-sport"), channels.map { it.code })
        assertTrue(channels.all { it.config.isNotEmpty() })

        val schedule = graph.valvoroRepository.getValvoroChannelScheduleByCanonicalCode("ntv")
        // single fails when no programme, or more than one, is flagged on air.
        val onAir = schedule.single { it.onAir }
        assertTrue(onAir.progress in 0..100)
        // The schedule begins with a programme that has already aired and ends with one still to
        // come.
        assertEquals(ValvoroProgram.AirType.LAST, schedule.first().airType)
        assertEquals(ValvoroProgram.AirType.NEXT, schedule.last().airType)
        // outTime is a start and an end as HH:mm joined by an en dash, for example 19:00–20:30.
        assertTrue(onAir.outTime.matches(Regex("\\d\\d:\\d\\d–\\d\\d:\\d\\d")))
    }

    @Test
    fun vkPostWithItsPhotoAndVideo() = runBlocking {
        val post = graph.vkRepository.getVkPost("-10001_55")
        assertEquals("Сывовио", post.groupName)
        assertEquals("https://vk.com/10001?w=wall-10001_55", post.url)
        assertEquals(listOf(VkPost.Attachment.Photo::class, VkPost.Attachment.Video::class), post.attachments.map { it::class })
        // Attachments keep the post's order. The first is the photo, whose link ends with its
        // photo key.
        assertTrue(post.attachments[0].contentUrl.endsWith("z=photo-10001_9101"))
    }
}
