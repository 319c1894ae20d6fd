/*
 * Turns one VAST <Ad> element, read with an XmlPullParser, into either a Wrapper, which carries
 * the URI of a further VAST document, or an InLine, which carries the playable creatives. parseAd
 * first scans for the Wrapper or InLine child, then reads their shared sub-elements, then skips
 * anything else up to </Ad>. Most lists are mutable so that plusAssign can later merge a wrapper's
 * impressions, errors, extensions, tracking events and clicks into the ad that the wrapper led to.
 * The errors list given to parseAd is shared: it is appended to and also stored in the returned
 * ad.
 */
package ru.valvoro.models

import java.io.IOException
import java.util.UUID
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParser.END_TAG
import org.xmlpull.v1.XmlPullParser.START_TAG
import org.xmlpull.v1.XmlPullParserException
import ru.valvoro.models.VAST.Companion.readText
import ru.valvoro.models.VAST.Companion.skipTag

/**
 * Fields are shared by both ad kinds; uuid is a var because plusAssign replaces it with the merged
 * wrapper's value.
 */
open class Ad(
    val ID: String?,
    val adSystem: String?,
    val impression: MutableList<String>,
    val errors: MutableList<String>,
    val creatives: List<Creative.Linear>,
    val extensions: MutableList<Extension>,
    var uuid: String = UUID.randomUUID().toString(),
    val unwrappedLinks: MutableList<String> = mutableListOf()
) {

    /**
     * referenceUri is set by parseAd to the first VASTAdTagURI found in the wrapper.
     */
    class Wrapper(
        ID: String?,
        adSystem: String?,
        impression: MutableList<String>,
        errors: MutableList<String>,
        creatives: List<Creative.Linear>,
        extensions: MutableList<Extension>,
        uuid: String = UUID.randomUUID().toString(),
        unwrappedLinks: MutableList<String> = mutableListOf(),
        val referenceUri: String,
    ) : Ad(ID, adSystem, impression, errors, creatives, extensions,uuid,unwrappedLinks)

    /**
     * isAdPod is derived in parseAd from the sequence attribute rather than read from the XML.
     */
    class InLine(
        ID: String?,
        adSystem: String?,
        impression: MutableList<String>,
        errors: MutableList<String>,
        creatives: List<Creative.Linear>,
        extensions: MutableList<Extension>,
        uuid: String = UUID.randomUUID().toString(),
        unwrappedLinks: MutableList<String> = mutableListOf(),
        val adTitle: String?,
        val description: String?,
        val sequence: Int?,
        val isAdPod: Boolean,
    ) : Ad(ID, adSystem, impression, errors, creatives, extensions,uuid,unwrappedLinks)

    /**
     * Merging is a cross product: every linear of this ad receives the tracking events and clicks
     * of every linear of the wrapper. For example, two own linears and one wrapper linear leave
     * both own linears holding the wrapper's events.
     */
    operator fun plusAssign(wrapper: Wrapper) {
        this.impression.addAll(wrapper.impression)
        this.errors.addAll(wrapper.errors)
        this.extensions.addAll(wrapper.extensions)

        this.creatives.forEach { thisLinear ->
            wrapper.creatives.forEach { wrapperLinear ->
                thisLinear.trackingEvents.addAll(wrapperLinear.trackingEvents)
                thisLinear.videoClicks.addAll(wrapperLinear.videoClicks)
            }
        }

        /**
         * After the merge, this ad records the wrapper's reference URI and takes over the
         * wrapper's uuid.
         */
        this.unwrappedLinks.add(wrapper.referenceUri)
        this.uuid = wrapper.uuid
    }

    companion object {
        @Throws(IOException::class, XmlPullParserException::class)
        fun parseAd(parser: XmlPullParser, vastUrl: String, errors: MutableList<String>): Ad? {
            val id = parser.getAttributeValue(null, "id")
            // A missing or non-numeric sequence becomes null, which later makes isAdPod false.
            val sequenceAttr = parser.getAttributeValue(null, "sequence")?.toIntOrNull()

            var adSystem: String? = null
            val impression = mutableListOf<String>()
            var adTitle: String? = null
            var description: String? = null
            val creatives: MutableList<Creative.Linear> = mutableListOf()
            val extensions = mutableListOf<Extension>()

            var isWrapper = false
            var isInline = false
            val vastAdTagURIs = mutableListOf<String>()

            // If neither child is found, this loop ends on </Ad>, the block below is skipped and
            // the result is null.
            while (parser.next() != END_TAG) {
                if (parser.eventType != START_TAG) continue
                // Starts by looking for the wrapper or InLine element.
                when (parser.name) {
                    "Wrapper" -> {
                        isWrapper = true
                        break
                    }

                    "InLine" -> {
                        isInline = true
                        break
                    }

                    else -> {
                        skipTag(parser)
                    }
                }
            }

            // Here the parser is still on the Wrapper or InLine start tag, so the tag name is read
            // from it.
            if (isWrapper || isInline) {
                // <Wrapper> and <InLine> have some common sub-elements.
                val tagName = parser.name
                parser.require(START_TAG, null, tagName)
                while (parser.next() != END_TAG) {
                    if (parser.eventType != START_TAG) continue
                    when (parser.name) {
                        "Creatives" -> {
                            parser.require(START_TAG, null, "Creatives")
                            while (parser.next() != END_TAG) {
                                if (parser.eventType != START_TAG || parser.name != "Creative") {
                                    if (parser.eventType == START_TAG) skipTag(parser)
                                    continue
                                }

                                val creative: Creative.Linear? = Creative.createFromXml(vastUrl, parser)
                                // Inline creatives without media files are dropped, as are ones
                                // the factory returns as null; a wrapper's have none and are kept
                                // for their tracking.
                                if (creative != null && (creative.mediaFiles.isNotEmpty() || isWrapper)) creatives.add(creative)
                            }
                            parser.require(END_TAG, null, "Creatives")
                        }
                        "AdSystem" -> {
                            adSystem = readText(parser).trim()
                        }
                        "Error" -> {
                            readText(parser).trim().let { if (it.isNotEmpty()) errors.add(it) }
                        }
                        "Impression" -> {
                            readText(parser).trim().let { if (it.isNotEmpty()) impression.add(it) }
                        }
                        "VASTAdTagURI" -> {
                            readText(parser).trim().let { if (it.isNotEmpty()) vastAdTagURIs.add(it) }
                        }
                        "Description" -> {
                            // <Description> is only valid for <InLine>.
                            if (isInline) description = readText(parser).trim() else skipTag(parser)
                        }
                        "AdTitle" -> {
                            // <AdTitle> is only valid for <InLine>.
                            if (isInline) adTitle = readText(parser).trim() else skipTag(parser)
                        }
                        "Extensions" -> {
                            parser.require(START_TAG, null, "Extensions")
                            while (parser.next() != END_TAG) {
                                if (parser.eventType != START_TAG || parser.name != "Extension") {
                                    if (parser.eventType == START_TAG) skipTag(parser)
                                    continue
                                }
                                val e = Extension.createFromXml(parser)
                                if (e != null) {
                                    extensions.add(e)
                                }
                            }
                            parser.require(END_TAG, null, "Extensions")
                        }
                        else -> {
                            skipTag(parser)
                        }
                    }
                }
                // Only the first Wrapper or InLine child is read. This loop skips any remaining
                // siblings so that the parser ends on </Ad>.
                parser.require(END_TAG, null, tagName)

                while (parser.next() != END_TAG) {
                    if (parser.eventType != START_TAG) continue
                    skipTag(parser)
                }


            }
            // Throws XmlPullParserException if the parser is not on </Ad>, so a malformed nesting
            // aborts the whole parse.
            parser.require(END_TAG, null, "Ad")

            return when {
                isWrapper -> {
                    // A wrapper without a VASTAdTagURI cannot be followed, so the whole ad is
                    // discarded.
                    val referenceUri = vastAdTagURIs.firstOrNull() ?: return null
                    // unwrappedLinks receives every collected VASTAdTagURI, including the one used
                    // as referenceUri.
                    with(vastAdTagURIs) {
                        Wrapper(
                            ID = id,
                            adSystem = adSystem,
                            impression = impression,
                            errors = errors,
                            creatives = creatives,
                            extensions = extensions,
                            uuid = UUID.randomUUID().toString(),
                            unwrappedLinks = this,
                            referenceUri = referenceUri
                        )
                    }
                }
                // isAdPod is true only for a positive sequence: sequence="1" gives true, while 0,
                // a negative value or a missing attribute give false.
                isInline -> InLine(
                    ID = id,
                    adSystem = adSystem,
                    impression = impression,
                    errors = errors,
                    creatives = creatives,
                    extensions = extensions,
                    uuid = UUID.randomUUID().toString(),
                    unwrappedLinks = vastAdTagURIs,
                    adTitle = adTitle,
                    description = description,
                    sequence = sequenceAttr,
                    isAdPod = sequenceAttr?.let { it > 0 } ?: false
                )
                else -> null
            }
        }
    }
}
