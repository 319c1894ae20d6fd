package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.ad.AdClickListener
import ru.welsavia.channelone.tv1player.cast.ChromeCastStreamListener
import ru.welsavia.channelone.tv1player.epg.EpgListener
import ru.welsavia.channelone.tv1player.player.listeners.OnBufferingPlayerListener
import ru.welsavia.channelone.tv1player.player.listeners.OnFetchAvailableQualitiesListener
import ru.welsavia.channelone.tv1player.player.listeners.OnStateChangedListener
import ru.welsavia.channelone.tv1player.player.listeners.OnSubtitlesAvailableListener
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay

/**
 * Provides the ability to set all listeners on Valvoro SDK.
 * @property valvoroTVPlayerListener Listener for buttons' callbacks: play, pause, fullscreen and etc.
 * @property adEventsListener Listener for ad events.
 * @property bufferingPlayerListener Listener for buffering updates of the player.
 * @property playerStateListener Listener for any player state changed.
 * @property epgListener Epg listener.
 * @property adClickListener Click listener to get advert click.
 * @property vastViewOverlayProducer Produce view that should be used as overlay and default controls under ads
 */
data class ValvoroTVPlayerFragmentListeners constructor(
    val valvoroTVPlayerListener: ValvoroTVPlayerListener = ValvoroTVPlayerListener.Empty,
    val bufferingPlayerListener: OnBufferingPlayerListener? = null,
    val adEventsListener: AdEventsListener = AdEventsListener.Empty,
    val playerStateListener: OnStateChangedListener? = null,
    val epgListener: EpgListener = EpgListener.Empty,
    var chromeCastStreamListener: ChromeCastStreamListener = ChromeCastStreamListener.Empty,
    val adClickListener: AdClickListener? = null,
    val errorHandler: ValvoroTVPlayerErrorHandler? = null,
    val vastViewOverlayProducer: (() -> VastViewOverlay)? = null,
    val fetchAvailableQualitiesListener: OnFetchAvailableQualitiesListener? = null,
    val onSubtitlesAvailableListener: OnSubtitlesAvailableListener? = null
)
