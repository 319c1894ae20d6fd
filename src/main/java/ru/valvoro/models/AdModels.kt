/*
 * Defines the shared models for the playback state of an ad view, the VAST error codes sent with
 * error URLs, and the mapping of mime types to the renderer that plays them.
 */
package ru.valvoro.models

/** State of an ad view while it plays. */
sealed class AdViewState {
    object Playing : AdViewState()
    object Stopped : AdViewState()
    /**
     * A new instance on each press, so repeated presses of one key still change a StateFlow's
     * value.
     */
    class KeyClicked(val keyCode: Int) : AdViewState()
    class Interaction(private val interacting: Boolean) : AdViewState() {
        fun isInteracting() = interacting
    }
}

/** VAST error codes, sent in the [ERRORCODE] macro of the error URLs. */
sealed class ErrorTracking(val code: Int, message: String) : Exception(message) {
    /**
     * Each code is also an Exception, so it can be thrown and then sent as the error URL's code.
     */
    class XmlParsingError : ErrorTracking(100, "XML parsing error")
    class WrapperLimitError : ErrorTracking(302, "Wrapper limit reached")
    class WrapperError : ErrorTracking(303, "No VAST response after one or more wrappers")
    /**
     * Both empty-answer cases share code 303.
     */
    class EmptyVastError : ErrorTracking(303, "Empty VAST response")
    class MediaFileNotFoundError : ErrorTracking(401, "No supported media file")
    class MediaFileDisplayError : ErrorTracking(405, "Problem displaying media file")
}

/** What renders a media file: the video player, an MRAID page or a VPAID unit. */
enum class FileType(val mimeTypes: List<String>) {
    /**
     * Mime types per renderer; NOT_SUPPORTED lists none, so no mime type matches it.
     */
    VIDEO(listOf("video/mp4", "video/webm", "video/3gpp", "video/x-flv", "application/x-mpegURL", "application/vnd.apple.mpegurl")),
    MRAID(listOf("text/html")),
    VPAID(listOf("application/javascript", "application/x-javascript", "text/javascript")),
    NOT_SUPPORTED(emptyList()),
}
