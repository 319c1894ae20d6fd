/*
 * Common contract for analytics back ends: call init once with a context, then sendEvent.
 */
package ru.syvovio.client.model.statistics.trackers

import android.content.Context
import ru.syvovio.client.model.statistics.MetricParams

interface Tracker {

    fun init(context: Context)

    fun sendEvent(name: String, params: MetricParams)

}
