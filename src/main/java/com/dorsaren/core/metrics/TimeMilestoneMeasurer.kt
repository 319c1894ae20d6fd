/*
 * Logs the time between a milestone's start and its stop. Entries are keyed by milestone equality,
 * so the start and the stop may use different instances. A ConcurrentHashMap lets them come from
 * different threads. Starting an equal milestone again replaces its start time.
 */
package com.dorsaren.core.metrics

import com.dorsaren.core.metrics.milestones.TimeMilestone
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.Time
import java.util.concurrent.ConcurrentHashMap

/**
 * Measures how long each milestone takes, from startMeasure (or the milestone's own start time)
 * to stopMeasure of an equal milestone, and logs it. Stopping one that is not running does nothing.
 */
class TimeMilestoneMeasurer(private val time: Time) {

    private val started = ConcurrentHashMap<TimeMilestone, Long>()

    fun startMeasure(milestone: TimeMilestone) {
        // A milestone that carries its own startTime backdates the measurement. For example,
        // started at 1000 and stopped at 1250, it logs 250 ms.
        started[milestone] = milestone.startTime ?: time.now()
    }

    fun stopMeasure(milestone: TimeMilestone) {
        // remove makes each start count only once: a second stop of the same milestone finds
        // nothing and logs nothing.
        val startTime = started.remove(milestone) ?: return
        val duration = time.now() - startTime
        Log.d { "milestone $milestone took $duration ms" }
    }
}
