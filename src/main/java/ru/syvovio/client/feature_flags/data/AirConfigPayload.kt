package ru.syvovio.client.feature_flags.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Настройка отображения и воспроизведения онлайн-эфира
 * @property dvrEnabled включена ли функция DVR
 * @property preferableAirType предпочтительный вид эфира
 */
@JsonClass(generateAdapter = true)
data class AirConfigPayload(
    /** Включена ли функция DVR */
    @Json(name = "dvrEnabled") val dvrEnabled: Boolean,

    /** Предпочтительный вид эфира */
    @Json(name = "preferableAirType") val preferableAirType: AirType
) : FeatureFlagPayload() {

    /**
     * Вид воспроизведения
     * dash - адаптивный стрим в виде .mpd
     * hls - адаптивный стрим в виде .m3u8
     */
    enum class AirType {
        /**
         * The wire values are lowercase "dash" and "hls"; any other string fails to parse as
         * AirType.
         */
        @Json(name = "dash")
        DASH,

        /**
         * HLS is also the default chosen in AirConfigFeatureFlag.
         */
        @Json(name = "hls")
        HLS
    }
}
