/*
 * Calls the view model's socdem update, passing false.
 */
package ru.welsavia.channelone.tv1player.ui

internal class SocdemUpdateTask(
    private val viewModel: ValvoroTVPlayerViewModel,
) {
    suspend fun run() { viewModel.updateSocdem(false) }
}
