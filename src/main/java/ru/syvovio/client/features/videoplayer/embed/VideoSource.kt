/*
 * Describes what the embedded player should show: a recorded video, a live stream or a
 * config-driven Valvoro source, each with an optional preview image. Being sealed, the hierarchy
 * lets callers branch over every case with when. The companion factories build each case, and
 * stream also fills in a missing title.
 */
package ru.syvovio.client.features.videoplayer.embed

import ru.syvovio.client.model.network_old.value.nt.NtLiveThread
import ru.syvovio.client.model.network_old.value.nt.NtVideo

/**
 * previewUrl is open so each data class overrides it as its own constructor property, which keeps
 * it in equals, hashCode and copy.
 */
sealed class VideoSource(
    open val previewUrl: String?
) {

    data class Vod(
        override val previewUrl: String?,
        val video: NtVideo,
        val screenName: String
    ) : VideoSource(previewUrl)

    data class Stream(
        override val previewUrl: String?,
        val liveThreadId: Long,
        val dash: String,
        val liveType: NtLiveThread.LiveType,
        val streamTitle: String,
        val statLink: String?,
        val screenName: String,
        val shareLink: String?
    ) : VideoSource(previewUrl)

    data class Valvoro(
        override val previewUrl: String?,
        val configUrl: String,
    ) : VideoSource(previewUrl)

    companion object {

        fun vod(previewUrl: String?, video: NtVideo, screenName: String) =
            Vod(previewUrl, video, screenName)

        /**
         * Takes a nullable title, but Stream needs a non-null one, so a null streamTitle becomes
         * the fixed default label. An empty string is kept as it is.
         */
        fun stream(
            previewUrl: String?,
            liveThreadId: Long,
            dash: String,
            liveType: NtLiveThread.LiveType,
            streamTitle: String?,
            statLink: String?,
            screenName: String,
            shareLink: String?
        ) =
            Stream(
                previewUrl,
                liveThreadId,
                dash,
                liveType,
                streamTitle ?: "Эфир",
                statLink,
                screenName,
                shareLink
            )

        fun valvoro(previewUrl: String?, configUrl: String) =
            Valvoro(previewUrl, configUrl)
    }
}
