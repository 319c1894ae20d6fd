/*
 * Sends analytics events to Firebase Analytics as the FIREBASE AnalyticsTracker. The Firebase
 * instance is obtained once, when the singleton is built. Each sendEvent writes the event to debug
 * output, packs its parameters into a Bundle and logs it under the event name.
 */
package ru.syvovio.client.analytics.trackers

import android.content.Context

import androidx.core.os.bundleOf

import com.google.firebase.analytics.FirebaseAnalytics

import javax.inject.Inject
import javax.inject.Singleton

import ru.syvovio.client.analytics.AnalyticsTracker
import ru.syvovio.client.analytics.AnalyticsTrackerType
import ru.syvovio.client.analytics.Event
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.utils.L

@Singleton
class FirebaseAnalyticsTracker @Inject constructor(
    @Application
    appContext: Context,
) : AnalyticsTracker {

    override val type: AnalyticsTrackerType = AnalyticsTrackerType.FIREBASE
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(appContext)

    override fun sendEvent(event: Event) {
        event.apply {
            L.d("NTV_Event (Firebase): ${this.event}; params: $params")
            // Map entries become Pairs for bundleOf, so params {"id" to 5} yield a Bundle holding
            // int "id" = 5; a value type bundleOf cannot store makes it throw
            // IllegalArgumentException.
            val bundle = bundleOf(*params.toList().toTypedArray())
            // this.event is needed because a plain event would resolve to the method parameter,
            // which is the whole Event, rather than its name property.
            firebaseAnalytics.logEvent(this.event, bundle)
        }
    }
}
