/*
 * Describes what an ad request returned: NoBannerMeta for nothing, or CreativesMeta with a count
 * and a total length in milliseconds.
 */
package ru.valvoro.interfaces.adstate

/** What an ad request brought. */
interface AdMeta {
    val creativesCount: Int
}

/** No ad to show. */
object NoBannerMeta : AdMeta {
    override val creativesCount = 0
}

data class CreativesMeta(override val creativesCount: Int, val durationMs: Long) : AdMeta
