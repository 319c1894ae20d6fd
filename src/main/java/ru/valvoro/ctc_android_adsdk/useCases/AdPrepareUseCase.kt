/*
 * Turns a parsed VAST answer into playable creatives and streams its progress as PrepareState
 * values. prepareAd resolves each pod recursively: inline ads pass through, while wrappers are
 * fetched with NetworkManager.getData, parsed and unwrapped again up to the nesting limit, and
 * each wrapper is merged into the inline ads found beneath it. The inline ads are then sorted by
 * sequence, and every linear creative gets a view matching the file type of its best media file.
 * States go into an unlimited channel exposed once through state; prepareAd closes it, so the flow
 * completes after Prepared, and creatives is complete only then.
 */
package ru.valvoro.ctc_android_adsdk.useCases

import android.content.Context
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import org.xmlpull.v1.XmlPullParser
import ru.valvoro.ctc_android_adsdk.adSettings.ComplexSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.ctc_android_adsdk.mraid.MraidView
import ru.valvoro.ctc_android_adsdk.network.NetworkManager
import ru.valvoro.ctc_android_adsdk.view.VASTVideoView
import ru.valvoro.ctc_android_adsdk.view.VPaidView
import ru.valvoro.extensions.clearEmptyParams
import ru.valvoro.extensions.prepareUrl
import ru.valvoro.extensions.toXmlPullParser
import ru.valvoro.interfaces.AdView
import ru.valvoro.models.Ad
import ru.valvoro.models.Creative
import ru.valvoro.models.ErrorTracking
import ru.valvoro.models.Extension
import ru.valvoro.models.FileType
import ru.valvoro.models.MediaFile
import ru.valvoro.models.VAST
import tv.valvoro.ads.entries.AdData

/** One creative ready to play: its view and the (unwrapped) ad it belongs to. */
data class CreativeModel(val adView: AdView, val ad: Ad.InLine)

/** Steps of preparing a VAST answer, reported to the ad processing listener. */
sealed class PrepareState {
    class GotWrapper(val wrapper: Ad.Wrapper) : PrepareState()
    class NoBanner(val url: String) : PrepareState()
    /**
     * httpStatus is the HTTP status when the wrapper load failed with one, else 0.
     */
    class UnwrapError(val url: String, val httpStatus: Int, val error: Throwable) : PrepareState()
    class CreativeLoaded(val ad: Ad.InLine, val mediaFile: MediaFile) : PrepareState()
    /**
     * A creativesCount of 0 means nothing playable was found.
     */
    class Prepared(val creativesCount: Int) : PrepareState()
}

/**
 * Turns a VAST answer into playable creatives: follows each wrapper to its inline ad (merging the
 * wrapper's tracking into it, up to the nesting limit), orders pods by sequence, and gives each
 * linear creative the view for its best media file.
 */
class AdPrepareUseCase(
    private val vast: VAST,
    private val settings: VastSettings,
    private val context: Context,
) {
    /**
     * Filled only by prepareAd; creatives returns this same list rather than a copy, so it shows
     * additions made while preparation runs.
     */
    private val preparedCreatives = mutableListOf<CreativeModel>()
    /**
     * UNLIMITED capacity means send never suspends, so preparation proceeds even before anyone
     * collects state.
     */
    private val states = Channel<PrepareState>(Channel.UNLIMITED)

    val creatives: List<CreativeModel>
        get() = preparedCreatives

    /**
     * receiveAsFlow hands each state to one collector only; two collectors would split the states
     * between them.
     */
    val state: Flow<PrepareState> = states.receiveAsFlow()

    /** Runs on the main thread, as it creates the views; only the loads leave it. */
    suspend fun prepareAd() {
        // sortedBy is stable, so ads with equal or missing sequence (counted as 0) keep their pod
        // order; example: sequences null, 2, 1 come out as null, 1, 2.
        val inlines = vast.pods.flatMap { unwrap(it, vast.url, depth = 0) }.sortedBy { it.sequence ?: 0 }
        for (inline in inlines) {
            for (linear in inline.creatives) {
                // A creative without a supported media file is skipped, and no state is sent for
                // it.
                val mediaFile = chooseMediaFile(linear.mediaFiles) ?: continue
                val view = when (mediaFile.fileType) {
                    FileType.VIDEO -> VASTVideoView(context, linear, mediaFile, inline, settings)
                    FileType.MRAID -> MraidView(context, linear)
                    FileType.VPAID -> VPaidView(context, linear)
                    // chooseMediaFile never returns a NOT_SUPPORTED file, but the when must still
                    // be exhaustive.
                    FileType.NOT_SUPPORTED -> continue
                }
                preparedCreatives += CreativeModel(view, inline)
                states.send(PrepareState.CreativeLoaded(inline, mediaFile))
            }
        }
        states.send(PrepareState.Prepared(preparedCreatives.size))
        // Closing ends the state flow, so prepareAd must run once: a second call would throw when
        // sending to the closed channel.
        states.close()
    }

    /**
     * Describes the ad by its first creative only, picking the media file by the same rule as
     * prepareAd, so contentUrl matches the file that view plays.
     */
    fun mapAdToAdData(ad: Ad.InLine, sessionId: String?): AdData {
        val linear = ad.creatives.firstOrNull()
        val mediaFile = linear?.let { chooseMediaFile(it.mediaFiles) }
        return AdData(
            id = ad.ID,
            vastUrl = linear?.vastUrl,
            vastSessionId = sessionId,
            contentUrl = mediaFile?.url,
            contentType = mediaFile?.mimeType,
            bannerId = ad.bannerId(),
            erid = ad.erid(),
            isAdPod = ad.isAdPod,
        )
    }

    private suspend fun unwrap(ad: Ad, url: String, depth: Int): List<Ad.InLine> = when (ad) {
        is Ad.InLine -> listOf(ad)
        is Ad.Wrapper -> {
            // GotWrapper is sent for every wrapper, including one that the limit then rejects.
            states.send(PrepareState.GotWrapper(ad))
            // Example: with a limit of 2, the wrappers at depth 0 and 1 are loaded, and one at
            // depth 2 is reported with WrapperLimitError (302).
            if (depth >= settings.wrapperNestingLimit) {
                reportUnwrapError(ad, ad.referenceUri, 0, ErrorTracking.WrapperLimitError())
                emptyList()
            } else {
                loadWrapped(ad, depth)
            }
        }
        else -> emptyList()
    }

    private suspend fun loadWrapped(wrapper: Ad.Wrapper, depth: Int): List<Ad.InLine> {
        // Macros in the reference URL are filled, and empty query parameters removed, before the
        // request.
        val url = wrapper.referenceUri.prepareUrl(settings.valuesForMustaches, settings.valuesForBrackets).clearEmptyParams()
        val answer = try {
            // The user agent is passed only when the settings are ComplexSettings; getData has
            // already turned any failed load into an exception.
            NetworkManager.getData(url, settings.httpClientSettings, userAgent = (settings as? ComplexSettings)?.userAgent).await()
        } catch (e: Exception) {
            // A non-2xx answer reports its status; any other failure reports 0.
            reportUnwrapError(wrapper, url, (e as? ru.valvoro.ctc_android_adsdk.network.HttpStatusException)?.code ?: 0, e)
            return emptyList()
        }
        val nested = try {
            val parser = answer.toXmlPullParser()
            // Skips the prolog, comments and whitespace up to the first element, or to the end of
            // an empty document.
            while (parser.eventType != XmlPullParser.END_DOCUMENT && parser.eventType != XmlPullParser.START_TAG) parser.next()
            // An empty answer or a root other than VAST counts as no banner rather than an error,
            // so no error URLs are called.
            if (parser.eventType != XmlPullParser.START_TAG || parser.name != "VAST") {
                states.send(PrepareState.NoBanner(url))
                return emptyList()
            }
            VAST.parseVast(parser, url)
        } catch (e: Exception) {
            // Parse failures report status 0, with code 303 unless the exception is itself an
            // ErrorTracking.
            reportUnwrapError(wrapper, url, 0, e)
            return emptyList()
        }
        // Without multi-VAST, only the first nested pod is followed.
        val pods = if (settings.isUseMultiVast) nested.pods else nested.pods.take(1)
        if (pods.isEmpty()) {
            NetworkManager.error(wrapper.errors.map { it.withErrorCode(ErrorTracking.WrapperError()) }, settings as? ComplexSettings)
            states.send(PrepareState.NoBanner(url))
            return emptyList()
        }
        // Every inline ad found under this wrapper, at any depth, gets += wrapper; inner wrappers
        // apply first because the recursion returns their results before this line runs.
        return pods.flatMap { unwrap(it, url, depth + 1) }.onEach { it += wrapper }
    }

    private suspend fun reportUnwrapError(wrapper: Ad.Wrapper, url: String, httpStatus: Int, error: Throwable) {
        // An ErrorTracking error carries its own VAST code, such as 302 for the limit; anything
        // else is sent as 303.
        val code = (error as? ErrorTracking) ?: ErrorTracking.WrapperError()
        // Error URLs are called without waiting; the state follows at once.
        NetworkManager.error(wrapper.errors.map { it.withErrorCode(code) }, settings as? ComplexSettings)
        states.send(PrepareState.UnwrapError(url, httpStatus, error))
    }

    /**
     * Adds the [ERRORCODE] value, such as 303, to the bracket values for this URL only, then drops
     * empty parameters.
     */
    private fun String.withErrorCode(error: ErrorTracking): String =
        prepareUrl(settings.valuesForMustaches, (settings.valuesForBrackets.orEmpty()) + ("[ERRORCODE]" to error.code.toString()))
            .clearEmptyParams()

    /**
     * The best supported media file within the quality limits: videos before MRAID and VPAID, then
     * the highest bitrate (or size) that fits; when none fits, the smallest one.
     */
    private fun chooseMediaFile(mediaFiles: List<MediaFile>): MediaFile? {
        val supported = mediaFiles.filter { it.fileType != FileType.NOT_SUPPORTED }
        // The type wins over quality: a single low-bitrate video is chosen over any MRAID file.
        val type = listOf(FileType.VIDEO, FileType.MRAID, FileType.VPAID).firstOrNull { t -> supported.any { it.fileType == t } }
            ?: return null
        // Sorted ascending by bitrate, or by pixel area when the bitrate is 0 or below.
        val candidates = supported.filter { it.fileType == type }.sortedBy { it.bitrate.takeIf { b -> b > 0 } ?: (it.width * it.height) }
        // A null limit does not restrict; every limit that is set must hold.
        val fitting = candidates.filter { media ->
            (settings.maxBitrateKbps == null || media.bitrate <= settings.maxBitrateKbps) &&
                (settings.maxWidth == null || media.width <= settings.maxWidth) &&
                (settings.maxHeight == null || media.height <= settings.maxHeight)
        }
        // Example: bitrates 500, 1500 and 3000 with a maximum of 2000 give 1500; with a maximum of
        // 300 none fits, and the lowest, 500, is used.
        return fitting.lastOrNull() ?: candidates.firstOrNull()
    }
}

/**
 * The first BannerId extension wins; null when the ad has none.
 */
internal fun Ad.bannerId(): String? = extensions.filterIsInstance<Extension.BannerId>().firstOrNull()?.bannerId

/** The advertiser's marking token (erid), carried in the AdTune extension. */
internal fun Ad.erid(): String? = extensions.filterIsInstance<Extension.AdTune>().firstOrNull()?.token?.takeIf { it.isNotEmpty() }
