/*
 * Gson model of one ad entry, naming the engine that serves it and that engine's settings. Every
 * field is nullable because Gson leaves absent JSON keys null.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class AdEntry(
    @SerializedName("ads_engine") val adsEngine: String?,
    @SerializedName("ads_server_url") val adsServerUrl: String?,
    @SerializedName("yandex_ads_partner_id") val yandexPartnerId: String?,
    @SerializedName("yandex_ads_network_params") val yandexAdsNetworkParams: HashMap<String, String>?,
    @SerializedName("yandex_ads_network_category") val yandexAdsNetworkCategory: String?,
    @SerializedName("scte35_upid") val upid: Int?,
    @SerializedName("nsk_ad") val nskAd: NskAd?
) {
    /**
     * String values that adsEngine is compared against, one per supported engine name; any other
     * value matches none of them.
     */
    companion object {
        const val VAST_CREATIVE_ENGINE = "vast_creative"
        const val YANDEX_ADS_SDK_ENGINE = "yandex_sdk_creative"
        const val NSK_ADS_ENGINE = "nsk_sdk_creative"
    }
}
