package ru.syvovio.client.feature_flags.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Настройка воспроизведения рекламы */
@JsonClass(generateAdapter = true)
data class AdsPayload(
    /** Показ ролика до воспроизведения */
    @Json(name = "preRoll") val preRoll: PreRoll,

    /** Показ роликов в процессе воспроизведения */
    @Json(name = "midRolls") val midRolls: MidRolls,

    /** Показ ролика после воспроизведения */
    @Json(name = "postRoll") val postRoll: PostRoll,
) : FeatureFlagPayload()
