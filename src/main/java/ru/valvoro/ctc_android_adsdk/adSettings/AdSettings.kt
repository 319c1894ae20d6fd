/*
 * AdSettings holds what every ad of a slot shares: ids, timeouts, macro values, event buses and
 * the overlay listener. VastSettings and ComplexSettings each widen the previous level by copying
 * every field of a given instance into the parent constructor. A wider instance therefore serves
 * wherever a narrower one is expected. For example, ComplexSettings(vast, ua, domains).gaid equals
 * vast.gaid. SlotLengthInterface and VastViewOverlay are supplied from outside to track slot time
 * and to draw the player's controls.
 */
package ru.valvoro.ctc_android_adsdk.adSettings

import android.view.View
import tv.valvoro.ads.entries.ConnectionTimeouts
import tv.valvoro.ads.listeners.AdOverlayTrackingListener
import tv.valvoro.ads.listeners.AdProcessingEventBus
import tv.valvoro.ads.listeners.AdsBlockEventBus

/** The remaining length of the ad slot, for the {{AD_SLOT_REMAIN_SEC}} macro of ad requests. */
interface SlotLengthInterface {
    fun getCurrentSlotLengthSec(): Long?

    /** An ad of [adDurationSec] was prepared: it takes that much of the slot. */
    fun updateSlotLength(adDurationSec: Long)
}

/** What every ad of a slot is loaded and reported with. */
open class AdSettings(
    val gaid: String?,
    val httpClientSettings: ConnectionTimeouts?,
    val slotLengthInterface: SlotLengthInterface?,
    val valuesForMustaches: Map<String, String>?,
    val valuesForBrackets: Map<String, String>?,
    val adProcessingEventBus: AdProcessingEventBus?,
    val adsBlockEventBus: AdsBlockEventBus?,
    val overlayTrackingListener: AdOverlayTrackingListener?,
    val isTvPlayer: Boolean,
)

/** Settings of one VAST ad: the slot's settings plus how its creatives are chosen and shown. */
open class VastSettings(
    base: AdSettings,
    val sessionId: String,
    val isAdSkippable: Boolean,
    val overlayProducer: (() -> VastViewOverlay)?,
    val urlClickHandler: ((String) -> Unit)?,
    val adConfirmation: (((Boolean) -> Unit) -> Unit)?,
    val isSoftwareRender: Boolean,
    val isUseMultiVast: Boolean,
    val wrapperNestingLimit: Int,
    val maxBitrateKbps: Int?,
    val maxWidth: Int?,
    val maxHeight: Int?,
) : AdSettings(
    base.gaid, base.httpClientSettings, base.slotLengthInterface, base.valuesForMustaches, base.valuesForBrackets,
    base.adProcessingEventBus, base.adsBlockEventBus, base.overlayTrackingListener, base.isTvPlayer,
)

/** VAST settings with the HTTP identity of the app: the user agent and the advertiser domains it allows. */
class ComplexSettings(
    vastSettings: VastSettings,
    val userAgent: String?,
    val allowedAdvertDomains: List<String>,
) : VastSettings(
    vastSettings, vastSettings.sessionId, vastSettings.isAdSkippable, vastSettings.overlayProducer,
    vastSettings.urlClickHandler, vastSettings.adConfirmation, vastSettings.isSoftwareRender,
    vastSettings.isUseMultiVast, vastSettings.wrapperNestingLimit, vastSettings.maxBitrateKbps,
    vastSettings.maxWidth, vastSettings.maxHeight,
)

/**
 * The player's own controls drawn over a VAST creative (countdown, skip, go to advertiser), made
 * by the player for each creative.
 */
interface VastViewOverlay {
    fun getView(): View

    /** Each tick: seconds left of the creative, and seconds until it may be skipped (0: now, null: never). */
    fun onProgress(secondsLeft: Int, secondsToSkip: Int?)

    // Gives the overlay the two actions its skip and go-to-advertiser controls trigger.
    fun setActions(onSkip: () -> Unit, onGoTo: () -> Unit)
}
