/*
 * Callbacks that receive an AdData at each stage of ad playback and VAST unwrapping; unwrap errors
 * also pass the Throwable.
 */
package ru.valvoro.ctc_android_adsdk.adSettings

interface VastProcessingListener {
    fun startPlayingAd(ad: AdData)
    fun endPlayingAd(ad: AdData)
    fun endProcessingAd(ad: AdData)
    fun gotWrapperAd(ad: AdData)
    fun gotNoBannerWhileUnwrap(ad: AdData)
    fun gotErrorWhileUnwrap(ad: AdData, error: Throwable)
}
