/*
 * Passes every ad player event on to another listener unchanged and then writes a debug line
 * through L with the event name and the ad. InstreamAdsPlayer puts this wrapper around whatever
 * listener the SDK sets, so the two classes are meant to be used together. The delegate always
 * runs first, so the log line comes after it has handled the event and is not written if it
 * throws.
 */
package ru.syvovio.client.player.ads

import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayerListener
import com.yandex.mobile.ads.instream.player.ad.error.InstreamAdPlayerError
import com.yandex.mobile.ads.video.playback.model.VideoAd
import ru.syvovio.client.utils.L

class LoggedInstreamListener(instreamPlayerListener: InstreamAdPlayerListener) : InstreamAdPlayerListener {

    /**
     * The single delegate, fixed when the wrapper is built.
     */
    private val instreamPlayerListener = instreamPlayerListener

    override fun onAdPrepared(videoAd: VideoAd) {
        instreamPlayerListener.onAdPrepared(videoAd)
        L.d("onAdPrepared " + videoAd)
    }

    override fun onAdStarted(videoAd: VideoAd) {
        instreamPlayerListener.onAdStarted(videoAd)
        L.d("onAdStarted " + videoAd)
    }

    override fun onAdPaused(videoAd: VideoAd) {
        instreamPlayerListener.onAdPaused(videoAd)
        L.d("onAdPaused " + videoAd)
    }

    override fun onAdResumed(videoAd: VideoAd) {
        instreamPlayerListener.onAdResumed(videoAd)
        L.d("onAdResumed " + videoAd)
    }

    override fun onAdBufferingStarted(videoAd: VideoAd) {
        instreamPlayerListener.onAdBufferingStarted(videoAd)
        L.d("onAdBufferingStarted " + videoAd)
    }

    override fun onAdBufferingFinished(videoAd: VideoAd) {
        instreamPlayerListener.onAdBufferingFinished(videoAd)
        L.d("onAdBufferingFinished " + videoAd)
    }

    override fun onAdCompleted(videoAd: VideoAd) {
        instreamPlayerListener.onAdCompleted(videoAd)
        L.d("onAdCompleted " + videoAd)
    }

    override fun onVolumeChanged(videoAd: VideoAd, volume: Float) {
        // The volume is passed on to the delegate but is left out of the log line.
        instreamPlayerListener.onVolumeChanged(videoAd, volume)
        L.d("onVolumeChanged " + videoAd)
    }

    override fun onAdStopped(videoAd: VideoAd) {
        instreamPlayerListener.onAdStopped(videoAd)
        L.d("onAdStopped " + videoAd)
    }

    override fun onAdSkipped(videoAd: VideoAd) {
        instreamPlayerListener.onAdSkipped(videoAd)
        L.d("onAdSkipped " + videoAd)
    }

    override fun onError(videoAd: VideoAd, error: InstreamAdPlayerError) {
        // Only the ad goes into the log line, and the error itself reaches the delegate alone.
        instreamPlayerListener.onError(videoAd, error)
        L.d("onError " + videoAd)
    }
}
