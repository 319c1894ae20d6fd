/*
 * Forwards events to the Facebook app events logger, which init creates and sendEvent needs.
 */
package ru.syvovio.client.model.statistics.trackers

import android.content.Context
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency
import javax.inject.Inject
import javax.inject.Singleton
import ru.syvovio.client.model.statistics.MetricParams

@Singleton
class FacebookTracker @Inject constructor(): Tracker {

    private lateinit var logger: AppEventsLogger

    override fun init(context: Context) {
        logger = AppEventsLogger.newLogger(context)
    }

    override fun sendEvent(name: String, params: MetricParams) {
        // A PURCHASE name becomes a logged purchase of one ruble that carries the bundle; any
        // other name is logged as a plain event with the Facebook parameters.
        if (name == PURCHASE) logger.logPurchase(BigDecimal.ONE, Currency.getInstance("RUB"), params.bundle) else logger.logEvent(name, params.getFacebookParams())
    }

}
