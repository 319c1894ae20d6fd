/*
 * Downloads a video into the shared VideoCache ahead of playback. The constructor builds an HTTP
 * source that follows cross-protocol redirects and wraps it in a cache source. preCacheVideo
 * streams one URL through that source while logging progress, and dispose cancels the most recent
 * write.
 */
package ru.valvoro.ctc_android_adsdk.cache

import android.content.Context
import android.net.Uri
import android.util.Log
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.util.Util
import ru.valvoro.ctc_android_adsdk.R

class VideoPreLoadingService (context: Context) {
    var context: Context
    private val defaultDataSourceFactory: DefaultHttpDataSource.Factory
    var cacheDataSourceFactory: CacheDataSource.Factory
    private var cacheWriter: CacheWriter? = null

    init {
        this.context = context
        defaultDataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(Util.getUserAgent(context, context.getString(R.string.app_name)))
            .setAllowCrossProtocolRedirects(true)
        cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(VideoCache.getCache(context))
            .setUpstreamDataSourceFactory(defaultDataSourceFactory)
    }

    fun preCacheVideo(videoUrl: String) {
        val videoUri = Uri.parse(videoUrl)
        val dataSpec = DataSpec(videoUri)
        // The percentage is cumulative, so 2,500,000 of 10,000,000 bytes logs 25.0.
        val listener = CacheWriter.ProgressListener { contentLength, bytesCached, newBytesCached ->
            val downloadPercentage: Double = bytesCached * 100.0 / contentLength
            Log.i("VideoPreLoadingService", "downloadPercentage $downloadPercentage videoUri: $videoUri")
        }
        // Each call replaces the stored writer, so dispose can cancel only the latest one. A null
        // buffer lets CacheWriter allocate its own.
        cacheWriter = CacheWriter(
            cacheDataSourceFactory.createDataSource(),
            dataSpec,
            /* temporaryBuffer= */ null,
            listener
        )
        // This runs on the calling thread until the whole resource is cached, it fails, or it is
        // cancelled.
        cacheWriter?.cache()
    }

    fun dispose() {
        cacheWriter?.cancel()
    }
}
