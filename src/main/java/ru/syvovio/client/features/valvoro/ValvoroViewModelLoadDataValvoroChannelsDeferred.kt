package ru.syvovio.client.features.valvoro

import ru.syvovio.client.model.Channel

/**
 * Suspends until the repository returns the Valvoro channel list.
 */
private suspend fun ValvoroViewModel.loadDataValvoroChannelsDeferred(): List<Channel.ValvoroChannel> {
    return valvoroRepository.getValvoroChannels()
}
