/*
 * Sends analytics events to MyTracker as the MY_TRACKER AnalyticsTracker. Construction configures
 * and starts the global MyTracker SDK once, because the class is a singleton. sendEvent turns each
 * parameter value into a string and then reports the event.
 */
package ru.syvovio.client.analytics.trackers

import android.content.Context

import com.my.tracker.MyTracker

import javax.inject.Inject
import javax.inject.Singleton

import ru.syvovio.client.analytics.AnalyticsTracker
import ru.syvovio.client.analytics.AnalyticsTrackerType
import ru.syvovio.client.analytics.Event
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.utils.L

@Singleton
class MyTrackerAnalyticsTracker @Inject constructor(
    @Application
    appContext: Context,
) : AnalyticsTracker {

    override val type: AnalyticsTrackerType = AnalyticsTrackerType.MY_TRACKER

    /**
     * Debug mode and buffering are set before initTracker, so the tracker starts with this
     * configuration; the cast throws ClassCastException if the injected context is not an
     * Application.
     */
    init {
        MyTracker.setDebugMode(false)
        MyTracker.getTrackerConfig().setBufferingPeriod(10)
        MyTracker.initTracker("YOUR_MYTRACKER_SDK_KEY", appContext as android.app.Application)
    }

    override fun sendEvent(event: Event) {
        event.apply {
            // The local params shadows Event's map and holds its values converted with toString,
            // so 5 becomes "5"; the initializer still reads the Event's own map.
            val params = params.mapValues { it.value.toString() }
            L.d("NTV_Event (MyTracker): ${this.event}; params: $params")
            MyTracker.trackEvent(this.event, params)
        }
    }
}
