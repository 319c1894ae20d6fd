/*
 * Holds mutable resolution and bitrate caps and applies them when picking a video variant for a
 * requested quality. The setters only store values. getMaxBitrate resolves which bitrate cap wins
 * by priority. select passes the variant list through filterByRules and then looks for the first
 * entry whose height or width equals the quality's line count. Each call reads the current fields,
 * so a new setting takes effect on the next call.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.VideoProperties

internal class QualityRules {
    /**
     * Максимальное разрешение, при котором показываем качество -- изменяется в зависимости от правил игнорирования
     * числа -- большое, чтобы показывать все
     */
    private var autoCappingMaxResolution = Resolution(Int.MAX_VALUE, Int.MAX_VALUE)

    fun setMaxResolution(height: Int, width: Int) {
        autoCappingMaxResolution = Resolution(height, width)
    }

    /**
     * Returns the stored cap only while auto capping is on; otherwise it returns an unbounded
     * resolution, so the stored value survives toggling.
     */
    fun getMaxResolution(): Resolution = if (isAutoCappingEnabled) {
        autoCappingMaxResolution
    } else {
        Resolution(Int.MAX_VALUE, Int.MAX_VALUE)
    }

    /**
     * Включено ограничение битрейта поставщиком. Изначально true
     */
    private var isAutoCappingEnabled = true

    fun setAutoCappingIsEnabled(isAutoCappingEnabled: Boolean) {
        this.isAutoCappingEnabled = isAutoCappingEnabled
    }

    /**
     * Максимальный битрейт для автоматического качества
     */
    private var maxBitrateForAutoQuality = Int.MAX_VALUE

    fun setMaxBitrateForAutoQuality(bitrate: Int) {
        maxBitrateForAutoQuality = bitrate
    }

    /**
     * Example: force cap 2000 and aesthete 3000 gives 2000; force null and aesthete 3000 gives
     * 3000; both null with auto capping on gives Int.MAX_VALUE, and with it off gives the value
     * from setMaxBitrateForAutoQuality.
     */
    fun getMaxBitrate(): Int {
        val forceCappingBitrate = forceCappingBitrate
        val aestheteCappingBitrate = aestheteCappingBitrate
        return when {
            // принудительное ограничение на битрейт важнее всего
            forceCappingBitrate != null -> forceCappingBitrate
            // за этим следует ограничение эстетом или автоматика
            aestheteCappingBitrate != null -> aestheteCappingBitrate
            isAutoCappingEnabled -> Int.MAX_VALUE
            else -> maxBitrateForAutoQuality
        }
    }

    /**
     * Ограничения эстета
     */
    private var aestheteCappingBitrate: Int? = null

    fun setAestheteCappingBitrate(bitrate: Int?) {
        aestheteCappingBitrate = bitrate
    }

    /**
     * Принудительное ограничение битрейта, важнее остальных ограничений
     */
    private var forceCappingBitrate: Int? = null

    fun setForceCappingBitrate(bitrate: Int?) {
        forceCappingBitrate = bitrate
    }

    /**
     * Returns null for a null list, for an empty filtered list and for any quality outside the
     * five listed. Either dimension may match, so both 1280x720 and 720x1280 satisfy q720p. With
     * several matches, find takes the first, which is the highest bitrate only when filterByRules
     * sorted the list.
     */
    fun select(quality: Quality?, videoProps: List<VideoProperties>?): VideoProperties? {
        val filteredVideoProperties = filterByRules(videoProps)
        if (filteredVideoProperties.isEmpty()) return null

        return when (quality) {
            Quality.q1080p -> filteredVideoProperties.find { it.height == 1080 || it.width == 1080 }
            Quality.q720p -> filteredVideoProperties.find { it.height == 720 || it.width == 720 }
            Quality.q480p -> filteredVideoProperties.find { it.height == 480 || it.width == 480 }
            Quality.q360p -> filteredVideoProperties.find { it.height == 360 || it.width == 360 }
            Quality.q240p -> filteredVideoProperties.find { it.height == 240 || it.width == 240 }
            else -> null
        }
    }

    /**
     * With auto capping off and no force cap, input order is kept. Otherwise it keeps variants no
     * wider than the cap width, and within the force cap if one is set, sorted by bitrate
     * descending. Example: width cap 1280 and force cap 2000 with 1920/5000, 1280/3000 and
     * 1280/1500 keeps only 1280/1500.
     */
    private fun filterByRules(videoProps: List<VideoProperties>?): List<VideoProperties> {
        if (videoProps == null) return emptyList()
        if (!isAutoCappingEnabled && forceCappingBitrate == null) {
            return videoProps.filterNotNull()
        }

        return videoProps.asSequence()
            .filterNotNull()
            .filter { it.width <= autoCappingMaxResolution.width }
            .filter { forceCappingBitrate?.let { c -> it.bitrate <= c } ?: true }
            .sortedByDescending { it.bitrate }
            .toList()
    }

    data class Resolution(val height: Int, val width: Int)
}
