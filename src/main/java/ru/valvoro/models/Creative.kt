/*
 * Builds a Linear creative from a VAST Creative element read with a pull parser, and lets one
 * Linear take in another's tracking events and click entries. createFromXml walks the Creative's
 * children and descends only into Linear. It gathers the duration, ad parameters, click, media
 * file and tracking entries into local lists that the returned Linear then holds. The parser must
 * start on the Creative start tag and ends on its end tag. Without a Linear child the result is
 * null.
 */
package ru.valvoro.models

import org.xmlpull.v1.XmlPullParser

abstract class Creative {

    /**
     * trackingEvents and videoClicks are mutable so plusAssign can extend them in place, while
     * mediaFiles and the scalar fields stay as parsed.
     */
    class Linear (
        val creativeId: String = "",
        val vastUrl: String,
        val trackingEvents: MutableList<TrackingEvent>,
        val mediaFiles: List<MediaFile>,
        val videoClicks: MutableList<VideoClick>,
        val duration: Double,
        val adParameters: String,
        val skipOffset: Double?
    ) : Creative() {

        /**
         * Any value is accepted, but only a Linear contributes, and only its tracking events and
         * video clicks are appended; media files, duration and skip offset stay untouched.
         */
        operator fun plusAssign(other: Any) {
            if (other !is Linear) {
                return
            }
            trackingEvents.addAll(other.trackingEvents)
            videoClicks.addAll(other.videoClicks)
        }

    }

    companion object {

        fun createFromXml(vastUrl: String, parser: XmlPullParser): Linear? {
            var creativeId = ""
            // Nullable because timeInterval gives null for a blank Duration; that case ends up as
            // 0.0 in the Linear.
            var duration: Double? = 0.0
            var adParameters = ""
            val trackingEvents = mutableListOf<TrackingEvent>()
            val videoClicks: MutableList<VideoClick> = mutableListOf()
            val mediaFiles: MutableList<MediaFile> = mutableListOf()

            // Read while the parser still sits on the Creative start tag; a missing id leaves an
            // empty string.
            parser.getAttributeValue(null, "id")?.let {
                creativeId = it
            }
            parser.require(XmlPullParser.START_TAG, null, "Creative")

            var linear: Linear? = null
            // Each pass handles one child, and each handler must leave the parser on that child's
            // end tag so that next() moves on; the loop stops at the Creative's own end tag.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType != XmlPullParser.START_TAG) {
                    continue
                }
                if (parser.name == "Linear") {
                    parser.require(XmlPullParser.START_TAG, null, "Linear")
                    // Attributes are only readable on the start tag, so this is kept now and
                    // converted after the children, when duration is known.
                    val skipOffsetValue: String? = parser.getAttributeValue(null, "skipoffset")

                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.eventType != XmlPullParser.START_TAG) {
                            continue
                        }
                        when (parser.name) {
                            "AdParameters" -> adParameters = VAST.readText(parser)
                            "Duration" -> duration = VAST.readText(parser).timeInterval()
                            "VideoClicks" -> {
                                parser.require(XmlPullParser.START_TAG, null, "VideoClicks")
                                while (parser.next() != XmlPullParser.END_TAG) {
                                    if (parser.eventType != XmlPullParser.START_TAG) {
                                        continue
                                    }
                                    // Every child start tag here is handed to VideoClick, whatever
                                    // its name, and null results are dropped.
                                    VideoClick.createFromXml(parser)?.let {
                                        videoClicks.add(it)
                                    }
                                }
                                parser.require(XmlPullParser.END_TAG, null, "VideoClicks")
                            }
                            "MediaFiles" -> {
                                parser.require(XmlPullParser.START_TAG, null, "MediaFiles")
                                while (parser.next() != XmlPullParser.END_TAG) {
                                    if (parser.eventType != XmlPullParser.START_TAG) {
                                        continue
                                    }
                                    if (parser.name == "MediaFile") {
                                        MediaFile.createFromXml(parser)?.let {
                                            // Entries with a blank url are discarded, so
                                            // mediaFiles can be empty even when MediaFile elements
                                            // were present.
                                            if (it.url.isNotBlank()) {
                                                mediaFiles.add(it)
                                            }
                                        }
                                    } else {
                                        VAST.skipTag(parser)
                                    }
                                }
                                parser.require(XmlPullParser.END_TAG, null, "MediaFiles")
                            }
                            "TrackingEvents" -> {
                                parser.require(XmlPullParser.START_TAG, null, "TrackingEvents")
                                while (parser.next() != XmlPullParser.END_TAG) {
                                    if (parser.eventType == XmlPullParser.START_TAG && parser.name == "Tracking") {
                                        TrackingEvent.createFromXml(parser)?.let {
                                            trackingEvents.add(it)
                                        }
                                    } else if (parser.eventType == XmlPullParser.START_TAG) {
                                        VAST.skipTag(parser)
                                    }
                                }
                                parser.require(XmlPullParser.END_TAG, null, "TrackingEvents")
                            }
                            else -> VAST.skipTag(parser)
                        }
                    }
                    parser.require(XmlPullParser.END_TAG, null, "Linear")
                    // skipoffset is either a percentage of the duration or a time value
                    val skipOffset: Double? = skipOffsetValue?.let {
                        // "25%" with a 20-second duration gives 5.0, and a percent that fails to
                        // parse gives null; the Duration counts even when it appears after other
                        // children, since this runs after the loop.
                        if (it.contains("%")) {
                            it.replace("%", "").toDoubleOrNull()?.let { percent ->
                                (percent / 100) * (duration ?: 0.0)
                            }
                        } else {
                            // A time value such as "00:00:05" gives 5.0.
                            it.timeInterval()
                        }
                    }
                    linear = Linear(creativeId, vastUrl, trackingEvents, mediaFiles, videoClicks, duration ?: 0.0, adParameters, skipOffset)
                } else {
                    VAST.skipTag(parser)
                }
            }
            // require throws if the loop did not stop on the Creative end tag.
            parser.require(XmlPullParser.END_TAG, null, "Creative")
            return linear
        }
    }

}
