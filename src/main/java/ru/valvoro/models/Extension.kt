/*
 * Maps a VAST Extension element to one typed value chosen by its type attribute. createFromXml
 * concatenates the element's text and CDATA and skips nested elements. It then picks a subclass by
 * exact, case-sensitive match on the trimmed type. Times go through timeInterval, flags through
 * toBool and links through Uri.parse, and text fields are first HTML-entity and URL-symbol
 * decoded. AdTitle and AdTune read JSON from the text; AdTitle falls back to defaults and AdTune
 * to null when the JSON is invalid.
 */
package ru.valvoro.models

import android.net.Uri
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import ru.valvoro.extensions.decodeHtmlEntities
import ru.valvoro.extensions.decodeUrlSymbols

sealed class Extension {

    class StartTime(val value: Double) : Extension()
    class SkipTime(val value: Double) : Extension()
    class SkipTime2(val value: Double) : Extension()
    class SkipAd(val value: Uri? = null) : Extension()
    class BannerId(val bannerId: String) : Extension()
    class AddClick(val value: Uri) : Extension()
    class IsClickable(val value: Boolean) : Extension()
    class CloseAct(val value: Boolean) : Extension()
    class FiveSecondPoint(val value: Uri) : Extension()
    class LinkTxt(val value: String) : Extension()
    /**
     * Keeps the three JSON settings that makeAdTitle turns into a label.
     */
    class AdTitle(value: String) : Extension() {
        private var show: Int
        private var domain: String
        private var socialAdvertising: Int

        init {
            try {
                val jsonValue = JSONObject(value)
                // A missing show counts as 1, a missing domain as empty and a missing
                // socialAdvertising as 0.
                show = jsonValue.optInt("show", 1)
                domain = jsonValue.optString("domain")
                socialAdvertising = jsonValue.optInt("socialAdvertising")
            } catch (err: JSONException) {
                // Text that is not a JSON object gets the same values as an empty object.
                show = 1
                domain = ""
                socialAdvertising = 0
            }
        }

        /**
         * Exactly one label is ever added, so the join returns it unchanged. When show is 1,
         * socialAdvertising 0 picks the domain, or "Реклама" if the domain is empty, and any other
         * socialAdvertising gives "Соцреклама". A show other than 1 always gives "Реклама", so
         * {"show":0,"domain":"x"} yields "Реклама".
         */
        fun makeAdTitle(): String {
            val adTitles = mutableListOf<String>()
            if (show == 1) {
                if (socialAdvertising == 0) {
                    if (domain.isEmpty()) {
                        adTitles.add("Реклама")
                    } else {
                        adTitles.add(domain)
                    }
                } else {
                    adTitles.add("Соцреклама")
                }
            } else {
                adTitles.add("Реклама")
            }
            return adTitles.joinToString(" ")
        }
    }
    class Exclusive(val value: Boolean) : Extension()
    class ValvoroTVIsInteractive(val value: Boolean) : Extension()
    class CustomTracking(val value: Uri) : Extension()
    class AdTune(val show: Boolean, val token: String, val advertiserInfo: String) : Extension()
    class TVISIFrameWidthInPlayerPercents(val value: Double) : Extension()
    class TVISIFrameHeightInPlayerPercents(val value: Double) : Extension()
    class TVISIFrameLeftInPlayerPercents(val value: Double) : Extension()
    class TVISIFrameTopInPlayerPercents(val value: Double) : Extension()
    class TVISIFrameExpandedWidthInPlayerPercents(val value: Double) : Extension()
    class TVISIFrameExpandedHeightInPlayerPercents(val value: Double) : Extension()
    class TVISIFrameExpandedLeftInPlayerPercents(val value: Double) : Extension()
    class TVISIFrameExpandedTopInPlayerPercents(val value: Double) : Extension()
    class TVISNextRequestAt(val value: Long) : Extension()
    class TVISDisplayAt(val value: Long) : Extension()

    companion object {
        fun createFromXml(parser: XmlPullParser): Extension? {
            parser.require(XmlPullParser.START_TAG, null, "Extension")
            // A missing type attribute and an empty one both lead to null below.
            val type = parser.getAttributeValue(null, "type")?.trim()
            val sb = StringBuilder()
            while (parser.next() != XmlPullParser.END_TAG) {
                when (parser.eventType) {
                    // Nested elements are consumed whole, so only the Extension's direct text and
                    // CDATA are kept.
                    XmlPullParser.START_TAG -> VAST.skipTag(parser)
                    XmlPullParser.TEXT, XmlPullParser.CDSECT -> sb.append(parser.text)
                }
            }
            val value = sb.toString().trim()

            // An extension without a type, or whose content is only whitespace, yields null.
            if (type.isNullOrEmpty() || value.isEmpty()) return null

            // Time values timeInterval cannot read come out as 0.0, and unrecognised types give
            // null.
            return when (type) {
                "startTime" -> StartTime(value.timeInterval() ?: 0.0)
                "skipTime" -> SkipTime(value.timeInterval() ?: 0.0)
                "skipTime2" -> SkipTime2(value.timeInterval() ?: 0.0)
                "skipAd" -> SkipAd(Uri.parse(value))
                "bannerId" -> BannerId(value.decodeHtmlEntities().decodeUrlSymbols())
                "addClick" -> AddClick(Uri.parse(value))
                "isClickable" -> IsClickable(value.toBool())
                "closeAct" -> CloseAct(value.toBool())
                "fiveSecondPoint" -> FiveSecondPoint(Uri.parse(value))
                "linkTxt" -> LinkTxt(value.decodeHtmlEntities().decodeUrlSymbols())
                "AdTitle" -> AdTitle(value.decodeHtmlEntities().decodeUrlSymbols())
                "exclusive" -> Exclusive(value.toBool())
                "ValvoroTVIsInteractive" -> ValvoroTVIsInteractive(value.toBool())
                "CustomTracking" -> CustomTracking(Uri.parse(value))
                "AdTune" -> {
                    try {
                        // show is true only when it equals 1, and a missing show counts as 0; any
                        // exception while parsing drops the whole extension.
                        JSONObject(value.decodeHtmlEntities().decodeUrlSymbols()).run {
                            AdTune(
                                optInt("show", 0) == 1,
                                optString("token") ?: "",
                                optString("advertiserInfo") ?: ""
                            )
                        }
                    } catch (err: Exception) {
                        null
                    }
                }
                else -> null
            }
        }
    }

}
