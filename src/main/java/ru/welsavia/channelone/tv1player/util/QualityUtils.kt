/*
 * Maps the track sizes of a stream to the qualities offered and stores the chosen quality by its
 * name, so a stored name that matches no quality reads back as Auto.
 */
package ru.welsavia.channelone.tv1player.util

import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.VideoProperties

object QualityUtils {

    /**
     * The qualities the tracks offer, matched by either side as QualityRules does, with Auto last.
     */
    fun qualityMapper(properties: List<VideoProperties>): List<Quality> =
        Quality.list.filter { quality ->
            quality == Quality.Auto || properties.any { it.height == quality.height || it.width == quality.height }
        }

    fun saveToSharedPreferences(quality: Quality) {
        // Only the name is stored; the lookup below compares it with each quality's name.
        PreferencesManager.setQuality(quality.name)
    }

    /**
     * Auto until a quality has been chosen.
     */
    fun getFromSharedPreferences(): Quality =
        Quality.list.firstOrNull { it.name == PreferencesManager.getQuality() } ?: Quality.Auto
}
