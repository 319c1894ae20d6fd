/*
 * Checks that a data source built from a Teleport config yields exactly the bytes a direct OkHttp
 * fetch of the same segment returns. The entry goes through ValvoroTeleportConfigurationMapper,
 * and the result goes through TeleportInstanceHolder's factory. The segment is read to its end
 * before the comparison. TeleportInstanceHolder is used without an instance, so its state outlives
 * a test, and tearDown releases it after each one.
 */
package ru.welsavia.channelone.tv1player.p2p

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DataSpec
import java.io.ByteArrayOutputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.welsavia.channelone.tv1player.api.entries.TeleportConfigEntry
import ru.welsavia.channelone.tv1player.p2p.mapper.ValvoroTeleportConfigurationMapper
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TeleportInstanceHolderTest {

    @After
    fun tearDown() = TeleportInstanceHolder.release()

    @Test
    fun segmentIsReadFromTheCdnWhileP2pHasNoPeering() {
        StandInServer.shared()
        val entry = TeleportConfigEntry("key", listOf("/tracks-v"), mapOf("video" to listOf("tracks-v"), "other" to listOf("x")), null)
        val configuration = ValvoroTeleportConfigurationMapper.map(entry, NoMustaches)!!
        // Of the entry's two groups, only the one keyed "video" survives the mapping, as
        // SegmentType.VIDEO; "other" is dropped.
        assertEquals(setOf(com.dorsaren.core.SegmentType.VIDEO), configuration.segmentTypesV2.keys)

        val source = TeleportInstanceHolder
            .getTeleportDataSourceFactory(configuration, { 0L }, RuntimeEnvironment.getApplication())
            .createDataSource()
        source.open(DataSpec(Uri.parse(SEGMENT)))
        val read = ByteArrayOutputStream()
        val chunk = ByteArray(4096)
        // Reads 4096-byte chunks until RESULT_END_OF_INPUT. A read may return fewer bytes than the
        // chunk holds, so only the first n are written.
        while (true) {
            val n = source.read(chunk, 0, chunk.size)
            if (n == C.RESULT_END_OF_INPUT) break
            read.write(chunk, 0, n)
        }
        source.close()

        // The same URL is fetched with a fresh OkHttpClient; use closes the response once its body
        // is read.
        val cdn = OkHttpClient().newCall(Request.Builder().url(SEGMENT).build()).execute().use { it.body!!.bytes() }
        assertArrayEquals(cdn, read.toByteArray())
    }

    private object NoMustaches : ApiMustacheResolver {
        override fun createValidUrl(urlWithMustaches: String) = urlWithMustaches
        override fun resolveProgrammeId(url: String, programmeId: String) = url
        override fun setCustomCdnDomain(customCdnDomain: String) = Unit
        override fun setConfigCheckSum(checksum: String) = Unit
        override fun setEpgId(epgId: String) = Unit
    }

    private companion object {
        /**
         * Its path contains "/tracks-v", the string listed in the entry.
         */
        const val SEGMENT = "https://cdn.p2p-test.example/live/ch1/tracks-v2/segment-40.ts"
    }
}
