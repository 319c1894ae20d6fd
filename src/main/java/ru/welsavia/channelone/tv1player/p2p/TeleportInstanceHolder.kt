/*
 * Lazily builds and caches one TeleportDataSourceFactory together with its TeleportApi. The URI
 * callbacks set up here decide which segments the library accepts, whether each is fetched from
 * the CDN or through Teleport, and how its timeslot, quality and type are read from the URL. Only
 * the first call's configuration, buffer getter and context are used. Later calls return the
 * cached factory and ignore their arguments until release clears both fields, after which the next
 * call builds a new one.
 */
package ru.welsavia.channelone.tv1player.p2p

import android.content.Context
import com.dorsaren.core.SegmentQuality
import com.dorsaren.core.SegmentSource
import com.dorsaren.core.SegmentType
import com.dorsaren.core.TeleportApi
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.sdk.TeleportDataSourceFactory
import ru.welsavia.channelone.tv1player.p2p.model.ValvoroTeleportConfiguration
import ru.welsavia.channelone.tv1player.util.Loggi

internal object TeleportInstanceHolder {
    /**
     * Kept only so that release can free it; it is assigned in the same pass as the factory.
     */
    private var teleportApi: TeleportApi? = null
    private var teleportDataSourceFactory: TeleportDataSourceFactory? = null

    fun getTeleportDataSourceFactory(
        valvoroTeleportConfiguration: ValvoroTeleportConfiguration,
        totalBufferedDuration: () -> Long,
        context: Context,
    ): TeleportDataSourceFactory {
        if (teleportDataSourceFactory == null) {
            val teleportConfiguration = TeleportConfiguration
                .Builder(valvoroTeleportConfiguration.apiKey ?: "")
                .setBufferSizeGetter {
                    // Each query runs the caller's lambda again, so the library always sees the
                    // current buffered duration, which is also logged.
                    totalBufferedDuration().also {
                        Loggi.w("P2P_2", it.toString())
                    }
                }
                .setSegmentAcceptor { segmentUri ->
                    valvoroTeleportConfiguration.segmentTypes.forEach { allowed ->
                        if (segmentUri.toString().contains(allowed)) return@setSegmentAcceptor true
                    }
                    // A segment is accepted only if its full URI string contains some entry of
                    // segmentTypes, so an empty list rejects every segment.
                    false
                }
                .setSegmentResolver { uri, _, _ ->
                    uri.path?.substringAfterLast('/')?.let {
                        // Init segments, whose file name contains init in any letter case, always
                        // come from the CDN.
                        if (it.contains("init", true)) {
                            return@setSegmentResolver SegmentSource.CDN
                        }
                    }
                    // Every other segment, including one whose URI has no path, goes through
                    // Teleport.
                    return@setSegmentResolver SegmentSource.TELEPORT
                }
                .setTimeslotParser { uri ->
                    uri.lastPathSegment?.let { lastSegment ->
                        // The timeslot is the last run of digits in the file name
                        val value = lastSegment
                            .substringBeforeLast('.', lastSegment)
                            .let { Regex("\\d+").findAll(it).map { match -> match.value }.toList() }
                            .let { if (it.isNotEmpty()) it.last() else "" }

                        // For example, the file name seg-12-345.ts loses its extension, has the
                        // digit runs 12 and 345, and yields 345. A name with no digits, or a URI
                        // with no last segment, yields 0.
                        value.toLongOrNull()
                    } ?: 0
                }
                .setQualityGetter { uri ->
                    val path = uri.path ?: return@setQualityGetter SegmentQuality.UNKNOWN

                // Quality is taken from the first track marker found in the path, checked from v1
                // up to v5; a missing path or no marker gives UNKNOWN.
                return@setQualityGetter when {
                        path.contains("tracks-v1") -> SegmentQuality.Q240P
                        path.contains("tracks-v2") -> SegmentQuality.Q360P
                        path.contains("tracks-v3") -> SegmentQuality.Q480P
                        path.contains("tracks-v4") -> SegmentQuality.Q720P
                        path.contains("tracks-v5") -> SegmentQuality.Q1080P
                        else -> SegmentQuality.UNKNOWN
                    }
                }
                .setSegmentTypeGetter { uri ->
                    val path = uri.path ?: return@setSegmentTypeGetter SegmentType.UNKNOWN

                    // Returns the key of the first id found in the path, in the map's iteration
                    // order, so an id listed under two keys resolves to the earlier one.
                    valvoroTeleportConfiguration.segmentTypesV2.forEach {
                        it.value.forEach { id ->
                            if (path.contains(id)) {
                                return@setSegmentTypeGetter it.key
                            }
                        }
                    }

                    return@setSegmentTypeGetter SegmentType.UNKNOWN
                }
                .setUrlCleaner {
                    // Keeps only the URI path and drops the scheme, host and query; a null path
                    // becomes an empty string.
                    it.path ?: ""
                }
            // The script URL is passed to the builder only when it is non-empty; otherwise it is
            // never set.
            if (!valvoroTeleportConfiguration.scriptUrl.isNullOrEmpty()) {
                teleportConfiguration.setScriptUrl(valvoroTeleportConfiguration.scriptUrl)
            }

            // The new api is also stored in teleportApi so that release can reach it.
            val api = TeleportApi(
                context,
                teleportConfiguration
                    .build(),
            ).also { teleportApi = it }

            teleportDataSourceFactory = TeleportDataSourceFactory(api)
        }
        // This is non-null here, because the factory was either already cached or assigned just
        // above.
        return teleportDataSourceFactory!!
    }

    fun release() {
        teleportApi?.release()
        // Clearing both fields makes the next get call rebuild with whatever configuration it is
        // given.
        teleportDataSourceFactory = null
        teleportApi = null
    }
}
