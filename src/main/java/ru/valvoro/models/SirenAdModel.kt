/*
 * Maps a Siren response into a DomainAdModel. Roll contents come from data.config.ad and roll
 * positions from the first playlist item. Each roll's limit is taken from its own params.limiter
 * and defaults to Int.MAX_VALUE when absent.
 */
package ru.valvoro.models

class SirenAdModel(
    val data: SirenData
) {
    fun toDomainModel(): DomainAdModel {
        val adConfig = data.config.ad
        // Both player and item are the first playlist item; an empty playlist makes both null, so
        // both pointed rolls get empty point lists.
        val player = data.playlist.items.firstOrNull()
        val item = data.playlist.items.firstOrNull()

        return DomainAdModel(
            createBasicRollDescription(adConfig?.preRoll),
            createBasicRollDescription(adConfig?.pauseRoll),
            createBasicRollDescription(adConfig?.postRoll),
            createBasicRollDescription(adConfig?.prePauseRoll),
            createPointedRollDescription(adConfig?.midRoll, player?.midrolls),
            createPointedRollDescription(adConfig?.contentRoll, item?.contentrolls)
        )
    }

    /**
     * Items missing either text or type are dropped; items of every type, promo included, are kept
     * as URL items.
     */
    private fun SirenAdRoll?.rollUrlItems(): List<RollURLItem> =
        this?.items?.mapNotNull { item ->
            val url = item.item
            val type = item.type
            if (url != null && type != null) {
                RollURLItem(url, type)
            } else null
        } ?: emptyList()

    /**
     * The promo text is the text of the first item typed promo, or null if there is none.
     */
    private fun SirenAdRoll?.promoText(): String? =
        this?.items?.firstOrNull { it.type == RollItemType.promo }?.item

    private fun createBasicRollDescription(rollValue: SirenAdRoll?): BasicRollDescription {
        val rollUrls = rollValue.rollUrlItems()
        val promo = rollValue.promoText()
        val limiter = rollValue?.params?.limiter ?: Int.MAX_VALUE

        return BasicRollDescription(BasicRoll(rollUrls, promo), limiter)
    }

    private fun createPointedRollDescription(
        rollValue: SirenAdRoll?,
        rollPoints: SirenPlaylistRoll?
    ): PointedRollDescription {
        // Produces one PointedRoll per playlist point, each repeating the roll's URLs and promo.
        val rollPoints = rollPoints?.points?.map {
            val rollUrls = rollValue.rollUrlItems()
            val promo = rollValue.promoText()
            // A point without a time is placed at 0.0.
            val time = it.point ?: 0.0
            val placeholders = it.placeholders?.map ?: emptyMap()

            PointedRoll(rollUrls, promo, time, placeholders)
        } ?: emptyList()
        val limiter = rollValue?.params?.limiter ?: Int.MAX_VALUE

        return PointedRollDescription(rollPoints, limiter)
    }
}
