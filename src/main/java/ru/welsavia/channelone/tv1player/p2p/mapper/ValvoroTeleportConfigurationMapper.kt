/*
 * Turns the raw teleport config entry into the P2P configuration. Segment type names are matched
 * against the SegmentType enum in any case, and the script URL goes through the mustache resolver.
 */
package ru.welsavia.channelone.tv1player.p2p.mapper

import com.dorsaren.core.SegmentType
import ru.welsavia.channelone.tv1player.api.entries.TeleportConfigEntry
import ru.welsavia.channelone.tv1player.p2p.model.ValvoroTeleportConfiguration
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver

/**
 * Maps the remote config's teleport_config; no entry means no P2P. The segment_types_v2 keys are
 * segment type names ("video", "audio", ...); unknown names are dropped. The script URL may hold
 * mustaches.
 */
internal object ValvoroTeleportConfigurationMapper {

    fun map(entry: TeleportConfigEntry?, apiMustacheResolver: ApiMustacheResolver): ValvoroTeleportConfiguration? {
        entry ?: return null
        // A null map gives an empty map. A key that equals an enum name in any case keeps its ids
        // under that enum. If two keys match the same enum, toMap keeps the later pair.
        val segmentTypesV2 = entry.segmentTypesV2.orEmpty().mapNotNull { (name, ids) ->
            SegmentType.values().firstOrNull { it.name.equals(name, ignoreCase = true) }?.let { it to ids }
        }.toMap()
        return ValvoroTeleportConfiguration(
            apiKey = entry.apiKey,
            segmentTypes = entry.segmentTypes.orEmpty(),
            segmentTypesV2 = segmentTypesV2,
            scriptUrl = entry.scriptUrl?.let { apiMustacheResolver.createValidUrl(it) },
        )
    }
}
