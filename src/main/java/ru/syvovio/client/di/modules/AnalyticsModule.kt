/*
 * Contributes analytics trackers to a multibound Set<AnalyticsTracker> that other code injects as
 * a whole.
 */
package ru.syvovio.client.di.modules

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.multibindings.ElementsIntoSet
import ru.syvovio.client.R
import ru.syvovio.client.analytics.AnalyticsTracker
import ru.syvovio.client.analytics.trackers.FirebaseAnalyticsTracker
import ru.syvovio.client.analytics.trackers.MyTrackerAnalyticsTracker
import ru.syvovio.client.analytics.trackers.YandexAnalyticsTracker
import ru.syvovio.client.di.qualifiers.Application

@Module
class AnalyticsModule {

    @Provides
    @ElementsIntoSet
    fun provideAnalyticsTrackers(
        @Application context: Context,
        yandexAnalyticsTracker: YandexAnalyticsTracker,
        firebaseAnalyticsTracker: FirebaseAnalyticsTracker,
        myTrackerAnalyticsTracker: MyTrackerAnalyticsTracker,
    ): Set<AnalyticsTracker> {
        // When the is_tablet resource is true, no trackers are contributed. The three tracker
        // instances are still constructed, because they are parameters of this method.
        if (context.resources.getBoolean(R.bool.is_tablet)) {
            return emptySet()
        }
        return setOf(
            yandexAnalyticsTracker,
            firebaseAnalyticsTracker,
            myTrackerAnalyticsTracker,
        )
    }
}
