/*
 * Suspends until the NTV channel repository returns the list of thematic channels.
 */
package ru.syvovio.client.features.valvoro

import ru.syvovio.client.model.Channel

private suspend fun ValvoroViewModel.loadDataNtvThematicChannelsDeferred(): List<Channel.NtvChannel> {
    return ntvChannelRepository.getThematicChannels()
}
