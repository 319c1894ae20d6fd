/*
 * Supplies ValvoroTVPlayerViewModel instances to ViewModelProvider and hands each one the parser,
 * resolver, preferences, tracker, context and player held by this factory. A request for any class
 * that ValvoroTVPlayerViewModel cannot be assigned to fails with IllegalArgumentException.
 */
package ru.welsavia.channelone.tv1player.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager
import ru.welsavia.channelone.tv1player.tracker.internal.model.ApiMustacheResolver
import ru.welsavia.channelone.tv1player.util.ConfigParser
import ru.welsavia.channelone.tv1player.util.PreferencesHelper

class ViewModelFactory(
        private val configParser: ConfigParser,
        private val apiMustacheResolver: ApiMustacheResolver,
        private val preferencesHelper: PreferencesHelper,
        private val statisticTrackerManager: StatisticTrackerManager,
        private val context: Context,
        private val videoPlayer: VideoPlayer
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * isAssignableFrom also matches supertypes, so a request for ViewModel itself is answered with
     * a ValvoroTVPlayerViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
            if (modelClass.isAssignableFrom(ValvoroTVPlayerViewModel::class.java)) {
                // The unchecked cast to T holds because isAssignableFrom has shown that T is
                // ValvoroTVPlayerViewModel or one of its supertypes. Each call builds a new view
                // model, but all of them share the same VideoPlayer instance.
                ValvoroTVPlayerViewModel(
                        configParser,
                        apiMustacheResolver,
                        preferencesHelper,
                        statisticTrackerManager,
                        context,
                        videoPlayer
                ) as T
            } else throw IllegalArgumentException("Unknown ViewModel class")
}
