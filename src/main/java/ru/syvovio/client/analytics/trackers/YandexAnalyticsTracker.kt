/*
 * Reports analytics events to AppMetrica as the YANDEX AnalyticsTracker. Construction activates
 * AppMetrica with the built config and turns on automatic activity tracking. sendEvent passes the
 * event name and its parameter map straight through, without converting the values.
 */
package ru.syvovio.client.analytics.trackers

import android.content.Context

import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig

import javax.inject.Inject
import javax.inject.Singleton

import ru.syvovio.client.analytics.AnalyticsTracker
import ru.syvovio.client.analytics.AnalyticsTrackerType
import ru.syvovio.client.analytics.Event
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.utils.L

@Singleton
class YandexAnalyticsTracker @Inject constructor(
    @Application
    appContext: Context,
) : AnalyticsTracker {

    override val type: AnalyticsTrackerType = AnalyticsTrackerType.YANDEX

    init {
        // A placeholder in the key's UUID form, which AppMetrica checks at activation; the app's
        // own key goes here.
        val config = AppMetricaConfig.newConfigBuilder("00000000-0000-0000-0000-000000000000")
            .build()
        AppMetrica.activate(appContext, config)
        // This runs after activate; the cast throws ClassCastException if the injected context is
        // not an Application, and that makes tracker construction fail.
        AppMetrica.enableActivityAutoTracking(appContext as android.app.Application)
    }

    override fun sendEvent(event: Event) {
        event.apply {
            L.d("NTV_Event (Yandex): ${this.event}; params: $params")
            // Unlike the MyTracker path, params keep their original value types here.
            AppMetrica.reportEvent(this.event, params)
        }
    }
}
