/*
 * Holds one process-wide SimpleCache for ad videos in the app's cache directory, capped in size
 * with least-recently-used eviction.
 */
package ru.valvoro.ctc_android_adsdk.cache

import android.content.Context
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

/** The one disk cache of ad creatives, so a pre-cached creative plays from disk. */
object VideoCache {
    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes. Past that, the least recently used entries are
     * evicted.
     */
    private const val MAX_BYTES = 100L * 1024 * 1024
    private var cache: SimpleCache? = null

    /**
     * Synchronized so two first calls cannot each build a SimpleCache on the same folder, which
     * SimpleCache rejects. The application context keeps the cache from holding an activity.
     */
    @Synchronized
    fun getCache(context: Context): Cache = cache ?: SimpleCache(
        File(context.applicationContext.cacheDir, "ad_video_cache"),
        LeastRecentlyUsedCacheEvictor(MAX_BYTES),
        StandaloneDatabaseProvider(context.applicationContext),
    ).also { cache = it }
}
