/*
 * Reports events to YandexMetrica with the plain parameter map, after activating the library in
 * init.
 */
package ru.syvovio.client.model.statistics.trackers

import android.content.Context
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import javax.inject.Inject
import javax.inject.Singleton
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.model.statistics.MetricParams

@Singleton
class YandexTracker @Inject constructor(
    @Application private val appContext: Context
) : Tracker {

    /**
     * Activates the library with a config built from the key, then enables activity auto tracking;
     * the cast requires the injected context to be an Application.
     */
    override fun init(context: Context) {
        val config: YandexMetricaConfig = YandexMetricaConfig.newConfigBuilder("YOUR_YANDEX_API_KEY").build()
        YandexMetrica.activate(context, config)
        YandexMetrica.enableActivityAutoTracking(appContext as android.app.Application)
    }

    override fun sendEvent(name: String, params: MetricParams) {
        YandexMetrica.reportEvent(name, params.usualMap())
    }
}
