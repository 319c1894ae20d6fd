package tv.valvoro.ads.entries

/**
 * What the SDK reports about an ad request or creative; every field is optional, so each event
 * fills in what it knows.
 */
data class AdData(
    val id: String? = null,
    val url: String? = null,
    val vastUrl: String? = null,
    val vastSessionId: String? = null,
    val contentUrl: String? = null,
    val contentType: String? = null,
    val bannerId: String? = null,
    val erid: String? = null,
    val adTrackingUrl: String? = null,
    val adTrackingFailedHttpStatus: Int? = null,
    val isAdPod: Boolean? = null,
    val isAdPodFromView: Boolean? = null,
    val isNoBanner: Boolean? = null,
    val noAd: Boolean? = null,
    val requestAdCount: Int? = null,
    val playAdCount: Int? = null,
)
