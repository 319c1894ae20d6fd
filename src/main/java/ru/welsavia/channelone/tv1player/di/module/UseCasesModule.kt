/*
 * Declares default factory methods that each build one tracker or utility service from the
 * arguments passed in. An implementing module supplies those arguments, and the methods keep no
 * state.
 */
package ru.welsavia.channelone.tv1player.di.module

import android.content.Context
import okhttp3.OkHttpClient
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManagerImpl
import ru.welsavia.channelone.tv1player.tracker.internal.TimeCountsResolver
import ru.welsavia.channelone.tv1player.tracker.internal.TimeCountsResolverImpl
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolverImpl
import ru.welsavia.channelone.tv1player.util.ConfigParser
import ru.welsavia.channelone.tv1player.util.ConfigParserImpl
import ru.welsavia.channelone.tv1player.util.PreferencesHelper
import ru.welsavia.channelone.tv1player.util.PreferencesHelperImpl

interface UseCasesModule {

    /**
     * Builds a new ConfigParserImpl around the given client on each call.
     */
    fun provideConfigParser(httpClient: OkHttpClient): ConfigParser = ConfigParserImpl(httpClient)

    fun provideSharedPreferences(context: Context): PreferencesHelper = PreferencesHelperImpl(context = context)

    /**
     * Returns ApiMustacheResolverImpl without a constructor call, so every call yields the same
     * object.
     */
    fun provideApiMustacheResolver(): ApiMustacheResolver = ApiMustacheResolverImpl

    fun provideTimeCountsResolver(): TimeCountsResolver = TimeCountsResolverImpl()

    /**
     * The resolver is taken as an argument rather than created here, so the caller decides which
     * instance the tracker uses.
     */
    fun provideStatisticTrackerManager(timeCountsResolver: TimeCountsResolver): StatisticTrackerManager {
        return StatisticTrackerManagerImpl(timeCountsResolver = timeCountsResolver)
    }
}
