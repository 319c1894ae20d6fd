/*
 * Walks a VAST document from its root tag, collecting Error URLs and parsed Ads and skipping every
 * other child subtree. readText and skipTag are the shared helpers that consume one element and
 * leave the parser on its end tag.
 */
package ru.valvoro.models

import org.xmlpull.v1.XmlPullParser

class VAST(
    val url: String,
    val version: Double,
    val pods: List<Ad>,
    val errors: List<String>
) {

    companion object {

        fun parseVast(parser: XmlPullParser, url: String): VAST {
            // The version is read from the current start tag before require checks it; a missing
            // or non-numeric value gives 0.0.
            val version = parser.getAttributeValue(null, "version")?.toDoubleOrNull() ?: 0.0
            val errorURLs = mutableListOf<String>()
            val adPods = mutableListOf<Ad>()

            parser.require(XmlPullParser.START_TAG, null, "VAST")
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType != XmlPullParser.START_TAG) {
                    continue
                }
                when (parser.name) {
                    "Error" -> errorURLs.add(readText(parser).trim())
                    "Ad" -> {
                        // Receives the same mutable errorURLs list, holding the Error URLs met so
                        // far; a null result drops the Ad.
                        val pod = Ad.parseAd(parser, url, errorURLs)
                        pod?.let { adPods.add(it) }
                    }
                    else -> skipTag(parser)
                }
            }

            return VAST(url, version, adPods, errorURLs)
        }

        fun readText(parser: XmlPullParser): String {
            var result = ""

            val tag = parser.name
            // An empty element yields "". Text followed by a child tag makes the require below
            // throw.
            if (parser.next() == XmlPullParser.TEXT) {
                result = parser.text ?: ""
                parser.nextTag()
            }
            parser.require(XmlPullParser.END_TAG, null, tag)

            return result
        }

        fun skipTag(parser: XmlPullParser) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                throw IllegalStateException()
            }
            // Depth count: starting on <a> in <a><b/></a>, <b> gives 2, </b> gives 1 and </a>
            // gives 0, so the loop stops on </a>.
            var depth = 1
            while (depth != 0) {
                when (parser.next()) {
                    XmlPullParser.END_TAG -> depth--
                    XmlPullParser.START_TAG -> depth++
                }
            }
        }
    }
}
