/*
 * Implements AdView for a VPAID creative without rendering anything. play waits for the creative's
 * duration, capped by the time the caller allows, then sets the state to Stopped. Apart from the
 * VAST URL and the duration, the creative's metadata is reported as empty or false.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.content.Context
import android.widget.FrameLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.interfaces.adstate.CreativesMeta
import ru.valvoro.models.AdViewState
import ru.valvoro.models.Creative

/**
 * Plain stand-in for the VPAID renderer (an interactive ad engine that runs the creative's
 * JavaScript; not rebuilt): it shows nothing and takes the creative's duration, then stops.
 */
class VPaidView(context: Context, private val creative: Creative.Linear) : FrameLayout(context), AdView {

    private val _state = MutableStateFlow<AdViewState>(AdViewState.Playing)
    override val state: StateFlow<AdViewState> = _state

    override suspend fun getMeta(): AdMeta = CreativesMeta(1, getAdDuration().toLong())
    override suspend fun getErid(): String? = null
    override suspend fun getIsAdPod(): Boolean = false
    override suspend fun getCreativeURL(): String? = null
    override suspend fun getCreativeBannerId(): String? = null
    override suspend fun getCreativeMimetype(): String? = null
    override suspend fun getVastURL(): String = creative.vastUrl
    override suspend fun getAllViews(): List<AdView> = listOf(this)
    override suspend fun prepare(data: Any?, adSettings: AdSettings?) = Unit

    override suspend fun play(adMsecLeft: Long, creativeNumber: Int) {
        // Example: a 30 s creative with 20000 ms left waits 20000 ms; if the caller's coroutine is
        // cancelled, the wait ends and the state is not set to Stopped.
        delay(minOf(adMsecLeft, getAdDuration().toLong()))
        stopAd()
    }

    /**
     * Sets Stopped directly, so collectors of state see the ad end.
     */
    override suspend fun stopAd() {
        _state.value = AdViewState.Stopped
    }

    override fun release() = Unit
    override suspend fun getAdDuration(): Int = (creative.duration * 1000).toInt()
    /**
     * Always the full duration, as elapsed time is not tracked.
     */
    override suspend fun getAdRemainingTime(): Int = getAdDuration()
    override suspend fun beginCaching() = Unit
}
