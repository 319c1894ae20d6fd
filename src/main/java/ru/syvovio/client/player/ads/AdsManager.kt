/*
 * Declares the operations of an ad controller: setup with a content id, AdsPayload and view, then
 * start, pause with optional ad teardown, content playback notifications, and destroy.
 */
package ru.syvovio.client.player.ads

import android.view.View
import ru.syvovio.client.feature_flags.data.AdsPayload

interface AdsManager {

    fun isInitialized(): Boolean

    fun init(
        contentId: String,
        adsPayload: AdsPayload,
        adView: View
    )

    fun setAdsManagerListener(listener: AdsManagerListener?)

    fun start()

    fun pause(isDestroyAdAllowed: Boolean = false)

    fun onContentEnded()

    fun onContentPlayingChanged(isPlaying: Boolean)

    fun destroy()
}
