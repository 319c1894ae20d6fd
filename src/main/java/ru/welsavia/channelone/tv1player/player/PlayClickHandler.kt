package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.ui.VideoPlayer
import ru.welsavia.channelone.tv1player.util.Loggi

/**
 * Handles the "Play" button click in the player controls.
 *
 * Flow:
 * - Ends main content pause tracking in the statistic tracker.
 * - Determines the current [VideoPlayer.ContentType] via the content mode manager.
 *   - MAIN:
 *       - If a pause roll is needed and ads are allowed by EPG â€” may trigger PAUSE_ROLL.
 *   - DVR or VOD (catch-up modes):
 *       - May trigger CATCHUP_PAUSE_ROLL.
 *       - Always calls `showVideo(true, false, true)`.
 *   - Other modes (NULL, RESTRICTION, ADVERT, GEO_BLOCKED):
 *       - Only logs the content type.
 * - For DVR or VOD:
 *       - If a saved catch-up position exists, seeks to it.
 * - Notifies completion callbacks listener (`onPlayClick`).
 * - Sends a single TNS heartbeat.
 */
internal suspend fun ModernValvoroTVPlayer.handlePlayClick() {
    // Pause tracking ends first, on every content type, before any pause roll can start.
    valvoroStatisticTracker?.mainContentPauseEnd()
    when (contentModeManager.toPlayerContentType()) {
        is VideoPlayer.ContentType.NULL,
        is VideoPlayer.ContentType.RESTRICTION,
        is VideoPlayer.ContentType.ADVERT,
        is VideoPlayer.ContentType.GEO_BLOCKED -> {
            Loggi.d("content type", contentModeManager.toPlayerContentType().toString())
        }

        is VideoPlayer.ContentType.MAIN -> {
            // Resetting lastPauseTimestamp makes the pause roll fire at most once per pause.
            if (isNeedTryShowPauseRoll(lastPauseTimestamp) && isAdsAllowedFromEpg()) {
                lastPauseTimestamp = 0L
                playerAdManager.tryShowPauseRollSlot()
            }
        }

        is VideoPlayer.ContentType.DVR, is VideoPlayer.ContentType.VOD -> {
            if (isNeedTryShowCatchupPauseRoll(lastPauseTimestamp) && isAdsAllowedFromEpg()) {
                lastPauseTimestamp = 0L
                playerAdManager.tryShowCatchupPauseRollSlot()
            }
            // Catch-up modes always show the video, even when a pause roll slot was just tried.
            showVideo(true, false, true)
        }
    }

    // This checks the contentType property, not the manager result used in the when above.
    if (contentType is VideoPlayer.ContentType.DVR || contentType is VideoPlayer.ContentType.VOD) {
        val position = catchUpPositionManager.get()
        if (position != null) {
            // Seeks to the saved catch-up position; it stays stored until playback reaches
            // STARTED.
            seekTo(position.toLong())
        }
    }
    completionCallbacksListener.onPlayClick()
    // One heartbeat is sent per play click, whatever the content type.
    mHeartbeatTracker?.sendSingleHeartbeatTns()
}
