package ru.valvoro.models

import com.google.gson.annotations.SerializedName

class HssAdModel(
    @SerializedName("adfox_params") var adFoxParams: AdfoxParams?,
    var midrolls: Midrolls?,
    var advertisement: Advertisement?,
    var points: String?,
    @SerializedName("adv_points") var advPoints: List<AdvPoint>?
) {
    fun toDomainModel(): DomainAdModel {
        val preroll = createBasicRollDescription(advertisement?.preRoll)
        val pauseRoll = createBasicRollDescription(advertisement?.pauseRoll)
        val postroll = createBasicRollDescription(advertisement?.postRoll)
        val prepause = createBasicRollDescription(advertisement?.prePauseRoll)
        // When midrolls or its maxMidrolls is absent, the midroll limit falls back to
        // Int.MAX_VALUE.
        val midroll = createPointedRollDescription(
            advertisement?.midRoll, RollType.midroll, midrolls?.maxMidrolls ?: Int.MAX_VALUE
        )
        val contentRoll = createPointedRollDescription(
            advertisement?.contentRoll, RollType.contentroll, Int.MAX_VALUE
        )

        return DomainAdModel(
            preroll,
            pauseRoll,
            postroll,
            prepause,
            midroll,
            contentRoll
        )
    }

    /**
     * A null roll still yields a BasicRoll, with an empty URL list and a null promo.
     */
    private fun createBasicRollDescription(rollValue: Roll?): BasicRollDescription {
        val rollUrls = rollValue?.urls ?: emptyList()
        val promo = rollValue?.promo
        val roll = BasicRoll(rollUrls, promo)

        return BasicRollDescription(roll)
    }

    private fun createPointedRollDescription(
        rollValue: Roll?,
        rollType: RollType,
        rollLimit: Int
    ): PointedRollDescription {
        val rollUrls = rollValue?.urls ?: emptyList()
        val promo = rollValue?.promo
        // Each matching AdvPoint becomes one PointedRoll that shares the same URLs and promo. For
        // example, three midroll points give three rolls that differ only by point and
        // placeholders. A null advPoints gives an empty list.
        val roll = advPoints?.filter { it.type == rollType }
            ?.map {
                PointedRoll(
                    rollUrls,
                    promo,
                    it.point,
                    it.placeholders?.map ?: emptyMap()
                )
            } ?: emptyList()

        return PointedRollDescription(roll, rollLimit)
    }
}
