/*
 * Consumes stream metadata events and turns each frame timestamp into updates on the shared
 * player's statistic tracker, ad manager, ad bracket resolver, tvis SDK and restrictions resolver,
 * then decides whether a midroll should start. All state lives on the player; the collector itself
 * holds only the ad-injection flag.
 */
package ru.welsavia.channelone.tv1player.player

import kotlinx.coroutines.flow.FlowCollector
import ru.welsavia.channelone.tv1player.ui.VideoPlayer

/**
 * Handles stream metadata: updates timestamps for trackers, tvis and ad manager,
 * triggers midroll checks when needed.
 *
 * Focus:
 * - timestamp and orbitCorrection management
 * - associated module updates
 */
internal class MetadataCollector(
    private val player: ModernValvoroTVPlayer,
    private val isUsingAdInjections: Boolean,
) : FlowCollector<MetadataState> {
    override suspend fun emit(state: MetadataState) {
        when (state) {
            MetadataState.Empty -> Unit

            is MetadataState.MetadataChanged -> {
                // A negative timestamp resets the bracket resolver to -1 and skips every other
                // update.
                if (state.timestamp < 0) {
                    player.adBracketResolver.setFrameTimestamp(-1L)
                    return
                }

                // The corrected timestamp feeds the trackers and ads, while the bracket resolver
                // and the play head get the raw value.
                val timestamp = player.orbitCorrection(state.timestamp)

                player.valvoroStatisticTracker?.setActualTimestamp(timestamp)
                // Bitrate is divided by 1000 with integer division, so 2500000 becomes 2500.
                player.valvoroStatisticTracker?.setBitrate(player.bitrate / 1000)
                player.playerAdManager.updateMainContentBitrate(player.bitrate / 1000)

                player.playerDataSource.drmInfo?.drmScheme?.let { player.putDrmSystemIntoTracker(it) }

                if (player.contentType is VideoPlayer.ContentType.MAIN) {
                    // This is the gap between wall clock and stream time: a clock of 10000 and a
                    // timestamp of 7000 give 3000.
                    val offsetForAds = System.currentTimeMillis() - timestamp
                    player.playbackDelta = offsetForAds
                }

                player.adBracketResolver.setFrameTimestamp(state.timestamp)
                player.tvisSDK?.setStreamTimestamp(timestamp)
                player.restrictionsResolver?.setStreamTimeStamp(timestamp)

                // The midroll check runs only when every condition holds, so a zero corrected
                // timestamp or a paused player skips it.
                if (isUsingAdInjections &&
                    timestamp != 0L &&
                    !player.isMidrollTimeout() &&
                    player.isAdsAllowedFromEpg() &&
                    !player.isTvisPlayingNow() &&
                    player.mAdInjections.isNotEmpty() &&
                    player.state != VideoPlayer.State.PAUSED
                ) {
                    val midRollAdType = player.calculateMidRollAdType()
                    player.playerAdManager.startMidRollIfNeed(
                        broadcastTimestampMs = timestamp,
                        adInjections = player.mAdInjections,
                        adType = midRollAdType,
                    )
                }

                player.playerAdManager.updateMediaPlayHeadTimestamp(state.timestamp)
            }
        }
    }
}
