/*
 * Describes the ads a slot can hold as a sealed hierarchy of immutable classes. Each class is made
 * only through its nested Builder, which holds the defaults and normalizes input before build
 * passes it to the private constructor. VtvAdSdk reads these fields to build each ad's settings.
 */
package tv.valvoro.ads.entries

import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay
import ru.valvoro.ctc_android_adsdk.nsk.NskSettings

/** One ad of a slot: a VAST ad server URL, a Yandex instream placement or an NSK request. */
sealed class Ad {

    /** Where in the content the slot is. */
    enum class Position { Preroll, Midroll, Pauseroll }

    class Vast private constructor(
        val url: String,
        val isAdSkippable: Boolean,
        val googleAdId: String?,
        val overlayProducer: (() -> VastViewOverlay)?,
        val urlClickHandler: ((String) -> Unit)?,
        val adConfirmation: (((Boolean) -> Unit) -> Unit)?,
        val userAgent: String?,
        val isSoftwareRender: Boolean,
        val isUseMultiVast: Boolean,
        val vastWrapperNestingLimit: Int,
        val allowedAdvertDomains: List<String>,
        val maxBitrateKbps: Int?,
        val maxWidth: Int?,
        val maxHeight: Int?,
    ) : Ad() {

        class Builder(private val url: String) {
            /**
             * Defaults: skippable, software rendering off, multi-VAST off, no advertising id, no
             * domain list and no quality limits.
             */
            private var isAdSkippable = true
            private var googleAdId: String? = null
            private var overlayProducer: (() -> VastViewOverlay)? = null
            private var urlClickHandler: ((String) -> Unit)? = null
            private var adConfirmation: (((Boolean) -> Unit) -> Unit)? = null
            private var userAgent: String? = null
            private var isSoftwareRender = false
            private var isUseMultiVast = false
            /**
             * Starts at 5, taken from the companion.
             */
            private var vastWrapperNestingLimit = DEFAULT_WRAPPER_NESTING_LIMIT
            private var allowedAdvertDomains: List<String> = emptyList()
            private var maxBitrateKbps: Int? = null
            private var maxWidth: Int? = null
            private var maxHeight: Int? = null

            fun setIsAdSkippable(isAdSkippable: Boolean) = apply { this.isAdSkippable = isAdSkippable }
            fun setGoogleAdId(googleAdId: String) = apply { this.googleAdId = googleAdId }
            fun setOverlayProducer(producer: () -> VastViewOverlay) = apply { overlayProducer = producer }
            /**
             * Unlike most setters this one takes null, which removes a handler set earlier.
             */
            fun setUrlClickHandler(handler: ((String) -> Unit)?) = apply { urlClickHandler = handler }

            /** Asked before a click leaves the app; the handler gets whether the user agreed. */
            fun setAdConfirmation(confirmation: ((Boolean) -> Unit) -> Unit) = apply { adConfirmation = confirmation }
            fun setUserAgent(userAgent: String?) = apply { this.userAgent = userAgent }
            fun setIsSoftwareRender(isSoftwareRender: Boolean) = apply { this.isSoftwareRender = isSoftwareRender }
            fun setIsUseMultiVast(isUseMultiVast: Boolean) = apply { this.isUseMultiVast = isUseMultiVast }
            fun setVastWrapperNestingLimit(limit: Int) = apply { vastWrapperNestingLimit = limit }
            /**
             * Null becomes an empty list, so the field is never null.
             */
            fun setAllowedAdvertDomains(domains: List<String>?) = apply { allowedAdvertDomains = domains.orEmpty() }

            /** The media file chosen is the best one within these limits; null means no limit. */
            fun setMaxCreativeQuality(bitrateKbps: Int?, width: Int? = null, height: Int? = null) = apply {
                // A bitrate of zero or below is dropped to null, which means no limit: 0 gives
                // null and 1500 stays 1500. Width and height are kept as given, including zero.
                maxBitrateKbps = bitrateKbps?.takeIf { it > 0 }
                maxWidth = width
                maxHeight = height
            }

            /**
             * Each build makes a new Vast from the builder's current values, and the builder can
             * still be changed afterwards.
             */
            fun build() = Vast(
                url, isAdSkippable, googleAdId, overlayProducer, urlClickHandler, adConfirmation, userAgent,
                isSoftwareRender, isUseMultiVast, vastWrapperNestingLimit, allowedAdvertDomains,
                maxBitrateKbps, maxWidth, maxHeight,
            )
        }
    }

    /**
     * Only the Builder makes one, and it never passes null ids.
     */
    class Yandex private constructor(
        val pageId: String,
        val categoryId: String,
        val params: Map<String, String>,
    ) : Ad() {
        class Builder(private val pageId: String?, private val categoryId: String?, private val params: Map<String, String>) {
            /**
             * Missing page or category ids become empty strings; params pass through unchanged.
             */
            fun build() = Yandex(pageId.orEmpty(), categoryId.orEmpty(), params)
        }
    }

    class Nsk private constructor(
        val settings: NskSettings,
        val isDebugEnvironment: Boolean,
        val googleAdId: String?,
    ) : Ad() {
        class Builder(private val settings: NskSettings) {
            /**
             * Debug is off and there is no advertising id unless they are set.
             */
            private var isDebugEnvironment = false
            private var googleAdId: String? = null

            fun setIsDebugEnvironment(isDebug: Boolean) = apply { isDebugEnvironment = isDebug }
            fun setGoogleAdId(googleAdId: String) = apply { this.googleAdId = googleAdId }
            fun build() = Nsk(settings, isDebugEnvironment, googleAdId)
        }
    }

    /**
     * Private to Ad but visible to the nested builders, which read the nesting limit default from
     * it.
     */
    private companion object {
        const val DEFAULT_WRAPPER_NESTING_LIMIT = 5
    }
}
