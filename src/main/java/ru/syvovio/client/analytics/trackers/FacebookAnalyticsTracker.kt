/*
 * Forwards analytics events to the Facebook app events logger, renaming some on the way. The names
 * air and video both become Streaming, and screenview becomes the content-view event. Parameters
 * pass through unchanged as a bundle.
 */
package ru.syvovio.client.analytics.trackers

import android.content.Context
import androidx.core.os.bundleOf
import com.facebook.appevents.AppEventsLogger
import javax.inject.Inject
import javax.inject.Singleton
import ru.syvovio.client.analytics.AnalyticsTracker
import ru.syvovio.client.analytics.AnalyticsTrackerType
import ru.syvovio.client.analytics.Event
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.utils.L

@Singleton
class FacebookAnalyticsTracker @Inject constructor(
    @Application appContext: Context
) : AnalyticsTracker {
    override val type = AnalyticsTrackerType.FACEBOOK

    private val logger = AppEventsLogger.newLogger(appContext)

    override fun sendEvent(event: Event) {
        // Any name not listed here is sent exactly as the event carries it.
        val eventName = when (event.event) {
            "air", "video" -> "Streaming"
            "screenview" -> "fb_mobile_content_view"
            else -> event.event
        }

        val params = event.params

        L.d("NTV_Event (Facebook): $eventName; params: $params")

        // Each key-value pair of params becomes one entry of the bundle handed to the logger.
        logger.logEvent(eventName, bundleOf(*params.toList().toTypedArray()))
    }
}
