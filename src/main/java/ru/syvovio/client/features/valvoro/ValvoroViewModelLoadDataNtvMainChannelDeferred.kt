/*
 * Suspends until the NTV channel repository returns the main NTV channel.
 */
package ru.syvovio.client.features.valvoro

import ru.syvovio.client.model.Channel

private suspend fun ValvoroViewModel.loadDataNtvMainChannelDeferred(): Channel.NtvChannel {
    return ntvChannelRepository.getNtvMainChannel()
}
