/*
 * Polls the EPG provider every 100 ms for up to 3 s, then always starts the player.
 */
package ru.welsavia.channelone.tv1player.player

import kotlinx.coroutines.delay
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource

private const val EPG_WAIT_STEP_MS = 100L
private const val EPG_WAIT_TIMEOUT_MS = 3_000L

/**
 * Starts playback once the EPG has told which programme is on air, since whether ads may run comes
 * from it; a player without EPG, or an EPG that does not answer in time, starts without it.
 */
internal suspend fun runStart(
    epgProvider: EpgProvider?,
    player: ModernValvoroTVPlayer,
    playerDataSource: PlayerDataSource
) {
    var waitedMs = 0L
    // Example: if currentProgram appears after 250 ms, three delays (300 ms) pass before starting.
    // With a null provider the loop never waits.
    while (epgProvider != null && epgProvider.currentProgram == null && waitedMs < EPG_WAIT_TIMEOUT_MS) {
        delay(EPG_WAIT_STEP_MS)
        waitedMs += EPG_WAIT_STEP_MS
    }
    // Reached on success and on timeout alike; the player is not told which.
    player.startAfterEpgUpdate(playerDataSource)
}
