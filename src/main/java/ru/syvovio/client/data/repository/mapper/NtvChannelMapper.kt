/*
 * Turns a live-channel response and its live thread into a Channel.NtvChannel, picking a bundled
 * drawable by channel code and deriving icon padding from that choice; the live thread is passed
 * through as is.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject

import ru.syvovio.client.R
import ru.syvovio.client.model.Channel
import ru.syvovio.client.model.network_old.value.nt.NtLive
import ru.syvovio.client.model.network_old.value.nt.NtLiveThread

class NtvChannelMapper @Inject constructor() :
    (NtLive, NtLiveThread) -> Channel.NtvChannel {

    override fun invoke(
        liveResponse: NtLive,
        liveThreadResponse: NtLiveThread
    ): Channel.NtvChannel {
        // A null code becomes an empty string, which matches no branch below and so gets
        // R.drawable.empty.
        val channelCode = liveResponse.channelCode ?: ""
        val channelLogo = when (channelCode) {
            "hit" -> R.drawable.ic_channel_hit
            "pravo" -> R.drawable.ic_channel_pravo
            "style" -> R.drawable.ic_channel_style
            "serial" -> R.drawable.ic_channel_serial
            "unknown_russia" -> R.drawable.ic_channel_unknown_russia
            else -> R.drawable.empty
        }
        // True for every drawable except the "unknown_russia" one, the empty fallback included.
        val hasPersistentLogo = channelLogo != R.drawable.ic_channel_unknown_russia
        return Channel.NtvChannel(
            id = liveResponse.id,
            code = channelCode,
            title = liveResponse.title,
            0,
            link = liveResponse.link,
            iconRes = channelLogo,
            needIconPadding = hasPersistentLogo,
            liveThread = liveThreadResponse
        )
    }
}
