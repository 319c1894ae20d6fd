/*
 * Names the measured steps of a segment's journey, each keyed by the segment's URI or id. Equality
 * ignores startTime, so the measurer pairs a stop with its start even when only the start carried
 * a time.
 */
package com.dorsaren.core.metrics.milestones

import android.net.Uri
import com.dorsaren.core.SegmentId

/**
 * A measured step of a segment's way. Milestones are equal when their name and key are, so a
 * stop finds its start whatever start time it carries.
 */
abstract class TimeMilestone(val name: String, private val key: Any, val startTime: Long? = null) {
    /**
     * equals and hashCode use the same name and key, so milestones work as hash map keys;
     * SegmentId keys compare by value because it is a data class.
     */
    override fun equals(other: Any?) = other is TimeMilestone && other.name == name && other.key == key

    override fun hashCode() = 31 * name.hashCode() + key.hashCode()

    override fun toString() = "$name($key)"
}

/** From sending segment.open to the JS side until it answers with a segment id. */
class SegmentOpenMilestone(uri: Uri) : TimeMilestone("segment_open", uri)

/** From sending segment.open until the segment's data starts to come. */
class SegmentOpenToDownloadMilestone(segmentId: SegmentId, startTime: Long? = null) :
    TimeMilestone("segment_open_to_download", segmentId, startTime)

class SegmentDownloadCdnMilestone(segmentId: SegmentId) : TimeMilestone("segment_download_cdn", segmentId)

class SegmentDownloadNodrMilestone(segmentId: SegmentId) : TimeMilestone("segment_download_nodr", segmentId)

class SegmentWebSocketSendMilestone(segmentId: SegmentId) : TimeMilestone("segment_websocket_send", segmentId)
