/*
 * Turns a ValvoroChannelResponse into Channel.ValvoroChannel, reading the nested Android entries
 * of the config and vLight blocks.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject

import ru.syvovio.client.data.network.data.response.ValvoroChannelResponse
import ru.syvovio.client.model.Channel

class ValvoroChannelMapper @Inject constructor() : ((ValvoroChannelResponse) -> Channel.ValvoroChannel) {

    /**
     * A missing order defaults to 0 and a missing icon to an empty string.
     */
    override fun invoke(response: ValvoroChannelResponse): Channel.ValvoroChannel {
        // The channel's id and code are taken from the canonical fields. The config and vLight
        // values come from the Android-specific fields of their nested response objects.
        return Channel.ValvoroChannel(
            id = response.canonicalId,
            code = response.canonicalCode,
            title = response.title,
            order = response.order ?: 0,
            icon = response.icon ?: "",
            config = response.config.androidConfig,
            vLight = response.vLight.androidVLight,
        )
    }
}
