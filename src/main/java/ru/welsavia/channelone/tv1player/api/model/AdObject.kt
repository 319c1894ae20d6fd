/*
 * Models the ad sources of a roll position as one sealed subtype per engine. toAdObject turns a
 * parsed AdEntry into the matching subtype, or null, and filterByUpid keeps the ones usable for a
 * given SCTE-35 break.
 */
package ru.welsavia.channelone.tv1player.api.model

import ru.welsavia.channelone.tv1player.api.entries.AdEntry

/**
 * One ad source of a roll position, by ad engine; upid ties it to SCTE-35 marked breaks.
 */
sealed class AdObject {
    /**
     * Declared on the base type so that filterByUpid can read it without knowing the engine.
     */
    abstract val upid: Int?

    data class Modern(
        val adServerUrl: String,
        override val upid: Int?
    ) : AdObject()

    data class YandexInstream(
        val yandexAdsNetworkPageId: String,
        val yandexAdsNetworkCategory: String,
        val yandexAdsNetworkParams: HashMap<String, String>,
        override val upid: Int?
    ) : AdObject()

    data class Nsk(
        val bundleId: String?,
        val streamId: String?,
        val lmt: Int,
        override val upid: Int?
    ) : AdObject()

    /**
     * For example, with upid 7 the ads tagged 7 or null stay and an ad tagged 8 is dropped; with
     * upid null every ad stays.
     */
    companion object {
        /**
         * An entry without engine is a VAST ad; an entry missing what its engine needs gives null.
         */
        fun toAdObject(adEntry: AdEntry): AdObject? = when (adEntry.adsEngine ?: AdEntry.VAST_CREATIVE_ENGINE) {
            AdEntry.VAST_CREATIVE_ENGINE -> adEntry.adsServerUrl?.let { Modern(it, adEntry.upid) }
            // Only the partner id is required. A missing category becomes "" and missing params
            // become a new empty map.
            AdEntry.YANDEX_ADS_SDK_ENGINE -> adEntry.yandexPartnerId?.let {
                YandexInstream(
                    it,
                    adEntry.yandexAdsNetworkCategory.orEmpty(),
                    adEntry.yandexAdsNetworkParams ?: HashMap(),
                    adEntry.upid
                )
            }
            // The nskAd block is required, but its ids may stay null, and a missing lmt becomes 0.
            AdEntry.NSK_ADS_ENGINE -> adEntry.nskAd?.let { Nsk(it.bundleId, it.streamId, it.lmt ?: 0, adEntry.upid) }
            else -> null
        }

        /**
         * Ads bound to another break are dropped; ads without upid fit every break.
         */
        fun filterByUpid(ads: List<AdObject>, upid: Int?): List<AdObject> =
            if (upid == null) ads else ads.filter { it.upid == null || it.upid == upid }
    }
}
