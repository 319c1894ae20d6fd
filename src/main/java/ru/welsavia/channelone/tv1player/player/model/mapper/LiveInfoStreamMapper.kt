/*
 * Turns the raw live, DVR and VOD stream lists from the API into a LiveStreamInfo. Each supplied
 * list goes through processLiveStreamList, which builds its HLS, MPD and MPDP playlists with
 * processPlayList. processPlayList runs every URL through addToken and then mustache replacement.
 * Teleport entries are added only when the teleport configuration carries an API key. Missing
 * input, or lists without any URL, end in an exception instead of an empty result.
 */
package ru.welsavia.channelone.tv1player.player.model.mapper

import ru.welsavia.channelone.tv1player.api.entries.LiveStreamList
import ru.welsavia.channelone.tv1player.api.entries.LiveStreamSession
import ru.welsavia.channelone.tv1player.exceptions.EmptyUrlsQueueException
import ru.welsavia.channelone.tv1player.exceptions.StreamFormatInfoException
import ru.welsavia.channelone.tv1player.p2p.model.ValvoroTeleportConfiguration
import ru.welsavia.channelone.tv1player.player.model.BalancerData
import ru.welsavia.channelone.tv1player.player.model.ErrorId
import ru.welsavia.channelone.tv1player.player.model.LiveStreamInfo
import ru.welsavia.channelone.tv1player.player.model.MainStream
import ru.welsavia.channelone.tv1player.player.model.Stream
import ru.welsavia.channelone.tv1player.player.model.Teleport
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.StringUtils

internal object LiveInfoStreamMapper {

    @JvmStatic
    fun map(
        session: LiveStreamSession?,
        liveStreamList: LiveStreamList?,
        dvrStreamList: LiveStreamList?,
        vodStreamList: LiveStreamList?,
        apiMustacheResolver: ApiMustacheResolver?,
        valvoroTeleportConfiguration: ValvoroTeleportConfiguration?
    ): LiveStreamInfo {
        // At least one of the three lists must be present; a null list only yields a null section
        // in the result.
        if (liveStreamList == null && dvrStreamList == null && vodStreamList == null) {
            throw StreamFormatInfoException(ErrorId.API1EM, "Empty stream list")
        }
        val token = session?.session
        val live = liveStreamList?.let { processLiveStreamList(it, token, apiMustacheResolver, valvoroTeleportConfiguration) }
        val dvr = dvrStreamList?.let { processLiveStreamList(it, token, apiMustacheResolver, valvoroTeleportConfiguration) }
        val vods = vodStreamList?.let { processLiveStreamList(it, token, apiMustacheResolver, valvoroTeleportConfiguration) }
        // This throw happens only when all three sections exist, because a null section makes its
        // comparison false and so skips the check.
        if (live?.hasNotStreamLink() == true &&
            dvr?.hasNotStreamLink() == true &&
            vods?.hasNotStreamLink() == true
        ) {
            throw EmptyUrlsQueueException("Config is have no stream url")
        }
        return LiveStreamInfo(
            live = live,
            dvr = dvr,
            vod = vods
        )
    }

    private fun processLiveStreamList(
        liveStreamList: LiveStreamList,
        token: String?,
        apiMustacheResolver: ApiMustacheResolver?,
        valvoroTeleportConfiguration: ValvoroTeleportConfiguration?
    ): BalancerData {
        // If all three playlists of one list come out empty, this throws and aborts the whole map
        // call, even when another list has URLs.
        val hlsLinks = processPlayList(liveStreamList.hls, token, apiMustacheResolver, valvoroTeleportConfiguration)
        val mpdpLinks = processPlayList(liveStreamList.mpdp, token, apiMustacheResolver, valvoroTeleportConfiguration)
        val mpdLinks = processPlayList(liveStreamList.mpd, token, apiMustacheResolver, valvoroTeleportConfiguration)
        if (hlsLinks.isEmpty() && mpdpLinks.isEmpty() && mpdLinks.isEmpty()) {
            throw EmptyUrlsQueueException("Config is have no stream url")
        }
        // Each delta is multiplied by 1000 into its Ms field, so 3 becomes 3000, and a missing
        // value becomes 0.
        return BalancerData(
            country = liveStreamList.country ?: "",
            geo = liveStreamList.geo ?: "",
            liveHlsStreamPlaylist = hlsLinks,
            liveMpdStreamPlaylist = mpdLinks,
            liveMpdpStreamPlaylist = mpdpLinks,
            hlsTimeStampDeltaMs = liveStreamList.hlsTimeStampDelta?.let { it * 1000.toLong() } ?: 0,
            dashTimeStampDeltaMs = liveStreamList.dashTimeStampDelta?.let { it * 1000.toLong() } ?: 0,
            timeZoneMs = liveStreamList.clientTimezoneDelta?.let { it * 1000.toLong() } ?: 0
        )
    }

    private fun processPlayList(
        urls: List<String?>?,
        session: String?,
        apiMustacheResolver: ApiMustacheResolver?,
        valvoroTeleportConfiguration: ValvoroTeleportConfiguration?
    ): List<Stream> {
        if (urls.isNullOrEmpty()) return listOf()

        // Teleport entries skip both null and empty URLs, while the main list below drops only
        // nulls, so an empty URL still yields a MainStream with an empty link.
        val teleports = if (valvoroTeleportConfiguration?.apiKey != null) {
            urls
                .filter { !it.isNullOrEmpty() }
                .map { StringUtils.replaceMustachesInUrl(addToken(it!!, session), apiMustacheResolver) }
                .map { Teleport(it) }
        } else listOf()

        val main = urls
            .filterNotNull()
            .map { StringUtils.replaceMustachesInUrl(addToken(it, session), apiMustacheResolver) }
            .map { MainStream(it) }

        // Teleports come first: for the list "a", null with an API key, the result is
        // Teleport(a'), MainStream(a'), where a' is "a" with the token and mustaches applied.
        return teleports + main
    }

    /**
     * Without a token, the URL is returned unchanged after a warning, and a null URL becomes
     * empty. Otherwise "live.m3u8" with token "abc" gives "live.m3u8?s=abc", and "live.m3u8?q=1"
     * gives "live.m3u8?q=1&s=abc".
     */
    private fun addToken(url: String?, token: String?): String {
        if (token.isNullOrEmpty()) {
            Loggi.w(LiveStreamTag, "Hls session value is null or empty")
            return url.orEmpty()
        }
        if (url.isNullOrEmpty()) {
            return ""
        }
        return if (!url.contains("?")) {
            "$url?$SessionTag=$token"
        } else {
            "$url&$SessionTag=$token"
        }
    }

    private const val LiveStreamTag = "SESSION"

    private const val SessionTag = "s"
}
