/*
 * Providers that hand a loaded ad answer to the player. Each returns its data as an
 * already-completed Deferred. Each creates its view on the first adView() call and returns that
 * same view afterwards. Each reports metadata from the view once it exists. The VAST and MRAID
 * providers are built through create(); the other two report no view and NoBannerMeta, which
 * AdViewer.isEmpty counts as empty.
 */
package ru.valvoro.ctc_android_adsdk.adcontentproviders

import android.content.Context
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import ru.valvoro.ctc_android_adsdk.mraid.MraidView
import ru.valvoro.ctc_android_adsdk.view.VASTHolderView
import ru.valvoro.interfaces.AdContentProvider
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.interfaces.adstate.NoBannerMeta
import ru.valvoro.models.VAST

/** A parsed VAST answer; its view unwraps the wrappers and plays the creatives. */
class VASTContentProvider private constructor(
    val url: String,
    private val vast: VAST,
    private val context: Context,
) : AdContentProvider<VAST> {

    /**
     * Made on the first adView() call and kept, so later calls and getMeta use that one instance.
     */
    private var view: VASTHolderView? = null

    /**
     * Already completed, so await returns the parsed VAST at once.
     */
    override fun getData(): Deferred<VAST> = CompletableDeferred(vast)

    override fun adView(): Any = view ?: VASTHolderView(context).also { view = it }

    /** Known once the view has prepared the creatives. */
    @Suppress("OPT_IN_USAGE")
    override fun getMeta(): Deferred<AdMeta> =
        GlobalScope.async(Dispatchers.Main) { view?.getMeta() ?: NoBannerMeta }

    companion object {
        /**
         * The only way to build one, since the constructor is private.
         */
        fun create(url: String, vast: VAST, context: Context) = VASTContentProvider(url, vast, context)
    }
}

/** An ad answered with MRAID markup instead of VAST; shown by the MRAID stand-in view. */
class MraidContentProvider private constructor(
    private val markup: String,
    private val context: Context,
) : AdContentProvider<String> {

    private var view: MraidView? = null

    /**
     * The markup itself is the data. MraidView.prepare accepts it as a String and replaces its own
     * markup.
     */
    override fun getData(): Deferred<String> = CompletableDeferred(markup)

    override fun adView(): Any = view ?: MraidView(context).also { view = it }

    /**
     * Runs in GlobalScope on Main, so it is not cancelled with any caller. Before adView() is
     * called the answer is NoBannerMeta; afterwards MraidView reports one creative of its
     * duration.
     */
    @Suppress("OPT_IN_USAGE")
    override fun getMeta(): Deferred<AdMeta> = GlobalScope.async(Dispatchers.Main) { view?.getMeta() ?: NoBannerMeta }

    companion object {
        fun create(markup: String, context: Context) = MraidContentProvider(markup, context)
    }
}

/**
 * Plain stand-in for the NSK instream ad engine, an outside ad service that is not rebuilt: it
 * reaches no ad network and answers every request with no ad, so the slot is skipped.
 */
class NskContentProvider : AdContentProvider<Unit> {
    /**
     * Every answer is final at once: no data, no view, and NoBannerMeta.
     */
    override fun getData(): Deferred<Unit> = CompletableDeferred(Unit)
    override fun adView(): Any? = null
    override fun getMeta(): Deferred<AdMeta> = CompletableDeferred(NoBannerMeta)
}

/**
 * Plain stand-in for the Yandex instream ad engine behind this provider, an outside ad service
 * that is not rebuilt: it answers every request with no ad, so the slot is skipped.
 */
class YandexInstreamContentProvider : AdContentProvider<Unit> {
    /**
     * Same answers as the NSK provider: completed at once, no view, NoBannerMeta.
     */
    override fun getData(): Deferred<Unit> = CompletableDeferred(Unit)
    override fun adView(): Any? = null
    override fun getMeta(): Deferred<AdMeta> = CompletableDeferred(NoBannerMeta)
}
