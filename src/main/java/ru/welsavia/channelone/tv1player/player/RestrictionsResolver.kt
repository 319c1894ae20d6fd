/*
 * Switches the player between its main video and replacement content on a timer, using
 * time-windowed restrictions from a repository and the viewer's country and geo. One IO loop
 * refreshes restrictionData every refreshPeriod ms. A second loop checks every 500 ms for the
 * restriction whose window contains the stream timestamp, then tells the listener on the main
 * thread to start the restriction or go back to main video. startObserveRestrictions starts both
 * loops and stopObserveRestrictions cancels them, so observing can be restarted later.
 * restrictionData is written by the refresh loop and read by the apply loop.
 */
package ru.welsavia.channelone.tv1player.player

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.welsavia.channelone.tv1player.player.model.GeoInfo
import ru.welsavia.channelone.tv1player.player.model.Restriction
import ru.welsavia.channelone.tv1player.player.model.RestrictionData
import ru.welsavia.channelone.tv1player.player.model.mapper.RestrictionDataMapper
import ru.welsavia.channelone.tv1player.ui.VideoPlayer
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.RestrictionsRepository

internal class RestrictionsResolver constructor(
    private val restrictionsListener: RestrictionsListener,
    private val refreshPeriod: Long,
    private val restrictionsRepository: RestrictionsRepository?,
    private val geoInfo: GeoInfo
) : CoroutineScope {

    /**
     * The scope defaults to Main under a SupervisorJob, so one failing child does not cancel its
     * sibling. Both loops launch with IO instead.
     */
    override val coroutineContext: CoroutineContext get() = Main + job

    private var restrictionUpdateSchedule: Job? = null
    private var restrictionApplySchedule: Job? = null
    /**
     * While this holds the sentinel, findCurrentRestriction matches windows against the timestamp
     * carried in restrictionData instead.
     */
    private var streamTimeStamp: Long = NOT_VALID_TIMESTAMP
    private var isRestrictionUpdateStarted = false

    /**
     * Starts empty, so the apply loop takes its stop branch until the first refresh arrives.
     */
    private var restrictionData: RestrictionData = RestrictionData.createEmptyRestrictionData()

    private val job: CompletableJob = SupervisorJob()

    private fun launchRestrictionUpdateSchedule() {
        // Cancelling first keeps a single refresh loop alive if this is called again.
        restrictionUpdateSchedule?.cancel()
        restrictionUpdateSchedule = launch(IO) {
            while (isActive) {
                restrictionsRepository ?: continue
                // Each cycle replaces the whole snapshot rather than merging it, so restrictions
                // absent from the latest result stop applying.
                restrictionData = RestrictionDataMapper.mapApiResultToRestriction(
                    restrictionsRepository.restrictionsResult()
                )
                Loggi.d(restrictionData.toString())
                // The first fetch runs immediately, and later ones run refreshPeriod ms apart.
                delay(refreshPeriod)
            }
        }
    }

    private fun launchRestrictionApplySchedule() {
        restrictionApplySchedule?.cancel()
        restrictionApplySchedule = launch(IO) {
            if (!isActive) return@launch
            // The first check waits one period, which gives the refresh loop a head start.
            delay(APPLY_PERIOD)
            while (isActive) {
                // With no repository the loop keeps ticking but never switches content.
                if (restrictionsRepository != null) {
                    val streamType = restrictionData.streamOrReplacement()
                    // Replacement is requested only for non-empty data whose current window
                    // resolves to REPLACEMENT. Every other outcome, including no matching window,
                    // asks for main video.
                    if (restrictionData.isEmptyRestriction().not()
                        && streamType == StreamType.REPLACEMENT
                    ) {
                        startRestrictionIfNeed()
                    } else {
                        stopRestrictionIfNeed()
                    }
                }
                delay(APPLY_PERIOD)
            }
        }
    }

    fun startObserveRestrictions() {
        Loggi.w(
            "Try to start restrictions observe."
        )
        // Repeated starts do nothing, and stop clears the flag so a later start relaunches both
        // loops.
        if (!isRestrictionUpdateStarted) {
            launchRestrictionUpdateSchedule()
            launchRestrictionApplySchedule()
            isRestrictionUpdateStarted = true
        }
    }

    fun stopObserveRestrictions() {
        Loggi.w(
            "Try to stop restrictions observe."
        )
        if (isRestrictionUpdateStarted) {
            restrictionUpdateSchedule?.cancel()
            restrictionApplySchedule?.cancel()
            isRestrictionUpdateStarted = false
        }
    }

    fun setStreamTimeStamp(currentTimestamp: Long) {
        streamTimeStamp = currentTimestamp
    }

    /**
     * Checks run in order: disallowed broadcasting, then empty lists, then forbidden matches, then
     * allowed matches, and finally replacement. Example: allowedCountries is [A], every other list
     * is empty, and the viewer is in B. zeroCountries and zeroAllowedCountries are false, nothing
     * is forbidden, and neither allowed list matches, so the result is REPLACEMENT.
     */
    private fun RestrictionData.streamOrReplacement(): StreamType {
        val currentRestriction = findCurrentRestriction(this) ?: return StreamType.MAIN_VIDEO

        val zeroCountries =
            currentRestriction.allowedCountries.isEmpty() && currentRestriction.forbiddenCountries.isEmpty()
        val zeroAllowedCountries =
            currentRestriction.allowedCountries.isEmpty() && !currentRestriction.forbiddenCountries.contains(geoInfo.country)
        val haveForbidden = currentRestriction.forbiddenCountries.contains(geoInfo.country)
        val haveAllowed = currentRestriction.allowedCountries.contains(geoInfo.country)
            && !currentRestriction.forbiddenCountries.contains(geoInfo.country)

        val zeroGeo =
            currentRestriction.allowedGeo.isEmpty() && currentRestriction.forbiddenGeo.isEmpty()
        // True when no allowed geo is listed and the viewer's geo is not forbidden. Together with
        // zeroAllowedCountries, this lets forbidden-only lists that skip the viewer fall through
        // to main video.
        val zeroAllowedGeo =
            currentRestriction.allowedGeo.isEmpty() && currentRestriction.forbiddenGeo.contains(
                geoInfo.geo
            ).not()
        val forbiddenGeo = currentRestriction.forbiddenGeo.contains(geoInfo.geo)
        val allowedGeo = currentRestriction.allowedGeo.contains(geoInfo.geo)
            && currentRestriction.forbiddenGeo.contains(geoInfo.geo).not()

        if (currentRestriction.broadcastingAllowed.not()) {
            return StreamType.REPLACEMENT
        }
        return if (zeroCountries && zeroGeo) {
            StreamType.MAIN_VIDEO
        } else if (zeroAllowedCountries && zeroAllowedGeo) {
            StreamType.MAIN_VIDEO
        } else if (haveForbidden || forbiddenGeo) {
            StreamType.REPLACEMENT
        } else if (haveAllowed) {
            StreamType.MAIN_VIDEO
        } else if (allowedGeo) {
            StreamType.MAIN_VIDEO
        } else {
            StreamType.REPLACEMENT
        }
    }

    /**
     * Takes the first restriction whose window strictly contains the timestamp. With beginTs 100
     * and endTs 200, a timestamp of 150 matches, but 100 and 200 do not.
     */
    private fun findCurrentRestriction(restrictionData: RestrictionData): Restriction? {
        return restrictionData.restrictions.firstOrNull { restriction ->
            var timestamp = streamTimeStamp
            if (timestamp == NOT_VALID_TIMESTAMP) {
                timestamp = restrictionData.currentTimestamp
            }
            return@firstOrNull restriction.beginTs < timestamp &&
                timestamp < restriction.endTs
        }
    }

    private suspend fun startRestrictionIfNeed() {
        withContext(Main) {
            // Switches only when the player is STARTED, so a paused or stopped player is left
            // alone.
            if (restrictionsListener.getPlayerState() == VideoPlayer.State.STARTED) {
                restrictionsListener.startRestriction()
            }
        }
    }

    private suspend fun stopRestrictionIfNeed() {
        withContext(Main) {
            // Returns to main video only while restriction content is shown, so the 500 ms ticks
            // do not keep restarting the main stream.
            if (restrictionsListener.getPlayerContentType() is VideoPlayer.ContentType.RESTRICTION) {
                restrictionsListener.startMainVideo()
            }
        }
    }

    private enum class StreamType {
        MAIN_VIDEO, REPLACEMENT
    }

    companion object {
        /**
         * Sentinel meaning setStreamTimeStamp has not supplied a timestamp.
         */
        private const val NOT_VALID_TIMESTAMP = -1L
        /**
         * Milliseconds between apply-loop checks.
         */
        private const val APPLY_PERIOD = 500L
    }
}
