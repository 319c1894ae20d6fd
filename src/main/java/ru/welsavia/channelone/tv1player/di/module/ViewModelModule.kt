/*
 * Declares a default method that assembles the view-model factory from six dependencies that are
 * already built; it builds none of them itself.
 */
package ru.welsavia.channelone.tv1player.di.module

import android.content.Context
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.ui.VideoPlayer
import ru.welsavia.channelone.tv1player.ui.ViewModelFactory
import ru.welsavia.channelone.tv1player.util.ConfigParser
import ru.welsavia.channelone.tv1player.util.PreferencesHelper

interface ViewModelModule {

    /**
     * The return type is inferred as ViewModelFactory, and each call builds a new one, so a caller
     * that invokes it twice gets two factories.
     */
    fun provideViewModelFactory(
        configParser: ConfigParser,
        apiMustacheResolver: ApiMustacheResolver,
        preferencesHelper: PreferencesHelper,
        statisticTrackerManager: StatisticTrackerManager,
        context: Context,
        videoPlayer: VideoPlayer
    ) = ViewModelFactory(
        configParser = configParser,
        apiMustacheResolver = apiMustacheResolver,
        preferencesHelper = preferencesHelper,
        statisticTrackerManager = statisticTrackerManager,
        context = context,
        videoPlayer = videoPlayer,
    )
}
