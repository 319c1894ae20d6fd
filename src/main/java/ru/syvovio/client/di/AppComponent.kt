/*
 * Defines the application-wide Dagger graph built from AppModule. It fills injected fields of the
 * download service, the two push messaging services and the push image worker, which the system
 * creates itself. It exposes objects such as the database client, repositories, analytics router,
 * feature flag service and image downloader to code that is not injected. It also hands out
 * builders for the root and video player subcomponents, which can use every binding of this graph.
 */
package ru.syvovio.client.di

import dagger.Component
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import ru.syvovio.client.analytics.AnalyticsTrackerRouter
import ru.syvovio.client.data.network.utils.NetworkStatusChecker
import ru.syvovio.client.data.repository.VkRepository
import ru.syvovio.client.data.storage.db.NetworkRequestCacheDao
import ru.syvovio.client.di.modules.AppModule
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.feature_flags.service.FeatureFlagsService
import ru.syvovio.client.features.favorites.model.FavoriteManager
import ru.syvovio.client.mediascope.MediascopeAnalyticsTracker
import ru.syvovio.client.model.DatabaseOptimizationService
import ru.syvovio.client.model.DbClient
import ru.syvovio.client.model.push.FirebaseMessagingService
import ru.syvovio.client.model.push.HmsMessagingService
import ru.syvovio.client.model.push.PushImageNotificationWorker
import ru.syvovio.client.utils.ImageDownloader
import ru.syvovio.client.utils.video_downloads.RequirementsHelper
import ru.syvovio.client.utils.video_downloads.VideoDownloadManager
import ru.syvovio.client.utils.video_downloads.VideoDownloadService

@Component(modules = [AppModule::class])
@Singleton
interface AppComponent {

    fun inject(videoDownloadService: VideoDownloadService)
    fun inject(firebaseMessagingService: FirebaseMessagingService)
    fun inject(hmsMessagingService: HmsMessagingService)
    fun inject(pushImageNotificationWorker: PushImageNotificationWorker)

    /**
     * Returns a fresh builder on each call, so each call site builds its own child component with
     * its own scoped instances.
     */
    fun rootModuleBuilder(): RootComponent.Builder
    fun videoPlayerBuilder(): VideoPlayerComponent.Builder

    fun videoDownloadManager(): VideoDownloadManager
    fun requirementsHelper(): RequirementsHelper

    fun featureFlagsService(): FeatureFlagsService

    fun mediascopeAnalyticsTracker(): MediascopeAnalyticsTracker
    fun analyticsTrackerRouter(): AnalyticsTrackerRouter

    fun dbClient(): DbClient

    fun vkRepository(): VkRepository
    fun favoriteManager(): FavoriteManager
    fun databaseOptimizationService(): DatabaseOptimizationService

    fun networkRequestCacheDao(): NetworkRequestCacheDao

    fun networkStatusChecker(): NetworkStatusChecker

    fun imageDownloader(): ImageDownloader

    @Application
    fun applicationCoroutineScope(): CoroutineScope
}
