/*
 * Renders an ad's HTML markup in a WebView inside a FrameLayout and reports itself as a single
 * creative. The markup starts from the creative's adParameters and can be replaced by prepare.
 * play loads it, waits out the play time and marks the state Stopped, and release destroys the
 * WebView. Durations are the creative's seconds converted to milliseconds.
 */
package ru.valvoro.ctc_android_adsdk.mraid

import android.content.Context
import android.webkit.WebView
import android.widget.FrameLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.interfaces.adstate.CreativesMeta
import ru.valvoro.models.AdViewState
import ru.valvoro.models.Creative

/**
 * Plain stand-in for the MRAID renderer (a rich-media ad engine that is not rebuilt): it shows the
 * creative's markup in a WebView with no MRAID bridge, for the creative's duration or the time the
 * slot gives it, then stops.
 */
class MraidView(context: Context, private val creative: Creative.Linear? = null) : FrameLayout(context), AdView {

    /**
     * Starts as Playing before play() runs. Only stopAd changes it, and only to Stopped.
     */
    private val _state = MutableStateFlow<AdViewState>(AdViewState.Playing)
    override val state: StateFlow<AdViewState> = _state
    /**
     * Empty when there is no creative or it has no parameters.
     */
    private var markup: String = creative?.adParameters.orEmpty()
    private var webView: WebView? = null

    /**
     * One creative whose length is getAdDuration in milliseconds, which is 0 without a creative.
     */
    override suspend fun getMeta(): AdMeta = CreativesMeta(1, getAdDuration().toLong())
    override suspend fun getErid(): String? = null
    override suspend fun getIsAdPod(): Boolean = false
    override suspend fun getCreativeURL(): String? = null
    override suspend fun getCreativeBannerId(): String? = null
    override suspend fun getCreativeMimetype(): String = "text/html"
    override suspend fun getVastURL(): String? = creative?.vastUrl
    override suspend fun getAllViews(): List<AdView> = listOf(this)

    override suspend fun prepare(data: Any?, adSettings: AdSettings?) {
        (data as? String)?.let { markup = it }
    }

    override suspend fun play(adMsecLeft: Long, creativeNumber: Int) {
        // The WebView is created and attached on the main thread, as views require. The wait below
        // runs on the caller's dispatcher.
        withContext(Dispatchers.Main) {
            webView = WebView(context).also {
                addView(it)
                it.loadDataWithBaseURL(null, markup, "text/html", "utf-8", null)
            }
        }
        val duration = getAdDuration().toLong()
        // A 15 s creative (15000 ms) with 20000 ms of slot left waits 15000 ms; with 10000 ms left
        // it waits 10000 ms. A creative with no duration waits the whole slot time.
        delay(if (duration > 0) minOf(adMsecLeft, duration) else adMsecLeft)
        stopAd()
    }

    /**
     * Only the state changes. The WebView stays in this layout until release().
     */
    override suspend fun stopAd() {
        _state.value = AdViewState.Stopped
    }

    /**
     * AdViewer.release calls this and then removes this view from the container.
     */
    override fun release() {
        webView?.destroy()
        webView = null
    }

    /**
     * Seconds to milliseconds, truncated. For example, 15.5 s gives 15500, and no creative or
     * duration gives 0.
     */
    override suspend fun getAdDuration(): Int = ((creative?.duration ?: 0.0) * 1000).toInt()
    /**
     * Reports the full duration at every point of play, so tickerLoop's overlay shows the smaller
     * of the slot time left and that full duration.
     */
    override suspend fun getAdRemainingTime(): Int = getAdDuration()
    override suspend fun beginCaching() = Unit
}
