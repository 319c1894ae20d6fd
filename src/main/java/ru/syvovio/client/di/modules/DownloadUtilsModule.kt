/*
 * Wires the offline video download stack. A singleton DownloadManager fetches over HTTP, stores
 * media in a cache under the app's files directory and tracks downloads through a database
 * provider. The cache and the download manager take the same DatabaseProvider, so the cache index
 * and the download index share one database. A notification helper is also provided for download
 * notifications.
 */
package ru.syvovio.client.di.modules

import android.content.Context
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import dagger.Module
import dagger.Provides
import java.io.File
import java.util.concurrent.Executors
import javax.inject.Singleton
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.utils.video_downloads.RequirementsHelper

@Module
class DownloadUtilsModule {

    companion object {
        /**
         * The cache directory is filesDir/downloads, so renaming this constant leaves media that
         * was already downloaded in the old folder.
         */
        private const val DOWNLOAD_CONTENT_DIRECTORY = "downloads"
        /**
         * The executor handed to DownloadManager gets one thread, so the work it runs never
         * executes in parallel.
         */
        private const val THREAD_POOL_SIZE = 1
    }

    @Provides
    @Singleton
    fun provideDataSourceFactory(): DataSource.Factory {
        return DefaultHttpDataSource.Factory()
    }

    @Provides
    @Singleton
    fun provideDownloadManager(
        @Application context: Context,
        databaseProvider: DatabaseProvider,
        dataSourceFactory: DataSource.Factory,
        downloadCache: Cache
    ): DownloadManager {
        return DownloadManager(
            context,
            databaseProvider,
            downloadCache,
            dataSourceFactory,
            Executors.newFixedThreadPool(THREAD_POOL_SIZE)
        ).apply {
            // The requirements come from RequirementsHelper.createBySettings(), and
            // DownloadManager holds downloads back until those requirements are met.
            requirements = RequirementsHelper.createBySettings()
        }
    }

    @Provides
    @Singleton
    fun provideNotificationHelper(@Application context: Context): DownloadNotificationHelper {
        return DownloadNotificationHelper(context, "download_videos_channel")
    }

    @Provides
    @Singleton
    fun provideDatabaseProvider(@Application context: Context): DatabaseProvider {
        return StandaloneDatabaseProvider(context)
    }

    @Provides
    @Singleton
    fun provideCache(
        @Application context: Context,
        databaseProvider: DatabaseProvider
    ): Cache {
        // SimpleCache allows only one instance per directory in a process, so this provider must
        // stay @Singleton or the second construction fails.
        val directory = File(context.filesDir, DOWNLOAD_CONTENT_DIRECTORY)
        // NoOpCacheEvictor never evicts anything, so downloaded content stays on disk until it is
        // removed explicitly.
        return SimpleCache(
            directory,
            NoOpCacheEvictor(),
            databaseProvider
        )
    }
}
