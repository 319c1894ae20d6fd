/*
 * Keeps the app's own records of offline video downloads, while ExoPlayer's DownloadService does
 * the downloading. addToLocalCache writes a database row, sends an add request to
 * VideoDownloadService and registers a SavedStatus in statusMap. removeFromLocalCache undoes those
 * steps and also deletes any legacy file. The service reports back through updateDownloads, which
 * changes the shared SavedStatus objects and emits them on downloadsFlow. statusMap is rebuilt
 * from the database at construction. resumeDownloads is the startup entry point, and on the run
 * that performs the one-time re-queue it skips the resume.
 */
package ru.syvovio.client.utils.video_downloads

import android.content.Context
import android.net.Uri

import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.util.Util

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import ru.syvovio.client.common.PreferencesManager
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.model.DbClient
import ru.syvovio.client.model.network_old.value.nt.NtObject
import ru.syvovio.client.model.network_old.value.nt.NtVideo
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.video_downloads.LinksUtil.appendUriDownloadFast

/**
 * There is one instance per injection graph, so statusMap and downloadsFlow are shared by every
 * caller, including VideoDownloadService, which receives this instance by injection.
 */
@Singleton
class VideoDownloadManager @Inject constructor(
    @Application private val context: Context,
    private val dbClient: DbClient,
    val legacyFileLoader: LegacyFileLoader
) {
    companion object {
        /**
         * Preference key whose stored boolean becomes true once continueOldHelperDownloadsIfNeeded
         * has re-queued the unfinished database downloads.
         */
        private const val MIGRATION_TO_NEW_DOWNLOAD_MANAGER_IS_COMPLETED = "migration_download_manager"
        const val DOWNLOAD_FAST_PARAM = "download=fast"
    }

    /**
     * Per-video state. The same instance stays in statusMap and is re-emitted after each change,
     * so collectors see one object updated in place. progress is a whole percent.
     */
    class SavedStatus(
        var progress: Int = 0,
        var isCompleted: Boolean = false,
        var video: NtVideo? = null
    )

    /**
     * Row shape returned by the database download cache. Rows with a null ntVideo are skipped both
     * when building statusMap and during the re-queue.
     */
    class CachedVideo(
        var ntVideo: NtVideo? = null,
        var isCompleted: Boolean = false
    )

    /**
     * Keyed by video id, which is also the download request id that updateDownloads parses back to
     * Long.
     */
    val statusMap: MutableMap<Long, SavedStatus> = hashMapOf()

    /**
     * replay = 1 hands a new collector the latest value. Because there is no extra buffer and
     * DROP_OLDEST is set, tryEmit never fails and a slow collector sees only the newest value.
     */
    private val _flow = MutableSharedFlow<SavedStatus?>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val downloadsFlow: SharedFlow<SavedStatus?> = _flow.asSharedFlow()

    /**
     * Fills statusMap before the service has reported anything, so saved downloads are visible at
     * once.
     */
    init {
        updateStatusMap()
    }

    fun getNtVideosFromCache(): List<CachedVideo> = dbClient.localCacheDownloads

    /**
     * VideoDownloadService calls this with either one active download or the whole list.
     * Completion is written to the database even for ids missing from statusMap, but only tracked
     * ids are emitted.
     */
    fun updateDownloads(downloads: List<Download>) {
        for (downloadItem in downloads) {
            val task = downloadItem.request
            val ntVideoId = task.id.toLong()
            val isDownloadingFinish = downloadItem.state == Download.STATE_COMPLETED

            if (isDownloadingFinish) {
                dbClient.setLocalCacheDownloadCompleteById(ntVideoId)
            }

            val status: SavedStatus? = statusMap.get(ntVideoId)
            if (status != null) {
                status.isCompleted = isDownloadingFinish
                // The float percent is truncated, so 57.9 becomes 57.
                status.progress = downloadItem.percentDownloaded.toInt()
                _flow.tryEmit(status)
            }
        }
    }

    fun clearCompletedNotifications() {
        VideoDownloadService.clearCompletedNotifications()
    }

    fun isCached(ntObject: NtObject): Boolean {
        return dbClient.isLocalCached(ntObject.id)
    }

    fun getFullyCachedLink(ntObject: NtObject): String? {
        return dbClient.getFullyCachedLink(ntObject.id)
    }

    /*
    Метод для первого запуска, который запустит все загрузки которы были начаны через другой загрузчик
     */
    private fun continueOldHelperDownloadsIfNeeded(): Boolean {
        // Holds the stored flag, which defaults to false and is set to true once the re-queue
        // below has run.
        val isNeedMigrate = PreferencesManager.getInst().get(MIGRATION_TO_NEW_DOWNLOAD_MANAGER_IS_COMPLETED, false)
        if (!isNeedMigrate) {
            dbClient.localCacheDownloads.forEach {
                // Если такое видео ещё не скачано, значит скачаем его в новом заруузчике
                if (it.ntVideo != null && !it.isCompleted) {
                    // Re-adding rewrites the database row, sends a fresh add request and resets
                    // the status to progress 0.
                    addToLocalCache(it.ntVideo!!)
                }
            }
            // Stored after the loop, so the re-queue happens at most once per install.
            PreferencesManager.getInst().put(MIGRATION_TO_NEW_DOWNLOAD_MANAGER_IS_COMPLETED, true)
        }
        // Returns true only on the call that performed the re-queue, which tells resumeDownloads
        // to skip its own resume.
        return !isNeedMigrate
    }

    fun resumeDownloads() {
        if (continueOldHelperDownloadsIfNeeded()) return

        // A resume is sent only when at least one database entry is unfinished.
        val isAnyDownloadNotCompleted = dbClient.localCacheDownloads?.find { !it.isCompleted }
        if (isAnyDownloadNotCompleted != null) {
            try {
                // Android can refuse to start a service while the app is in the background. That
                // IllegalStateException is only logged here.
                DownloadService.sendResumeDownloads(
                    context,
                    VideoDownloadService::class.java,
                    false
                )
            } catch (e: IllegalStateException) {
                L.e("Error when send action to download service $e")
            }
        }
    }

    fun addToLocalCache(ntVideo: NtVideo) {
        // A video with no link for this device type is skipped without any record being made.
        val videoUrl = LinksUtil.getVideoLinkFromNtObjectByDeviceType(ntVideo) ?: return
        // A null title throws before anything is stored.
        val notificationText = requireNotNull(ntVideo.title)
        val programTitle = ntVideo.programTitle
        val videoNtId = ntVideo.id
        // The request id is the video id as a string, which updateDownloads and
        // removeFromLocalCache rely on. The URI carries the fast-download parameter, while the
        // cache key is the plain link, so the cached data is keyed without that parameter.
        val downloadRequest = DownloadRequest.Builder(
            videoNtId.toString(),
            Uri.parse(videoUrl.appendUriDownloadFast())
        )
            // data должен хранить название программы и название видео
            .setData(
                Util.getUtf8Bytes(
                    if (programTitle?.isNotEmpty() == true) {
                        "${ntVideo?.programTitle}\n$notificationText"
                    } else notificationText
                )
            )
            // Ссылка из LinksUtil
            .setCustomCacheKey(videoUrl)
            .build()

        // The row is written before the service call and stays even if that call fails.
        dbClient.putLocalCacheDownload(ntVideo, videoUrl, ntVideo.programTitle)
        try {
            DownloadService.sendAddDownload(
                context,
                VideoDownloadService::class.java,
                downloadRequest,
                false
            )
        } catch (e: IllegalStateException) {
            L.e("Error when send action to download service $e")
        }
        // Replaces any earlier status for this id with a fresh one at progress 0.
        statusMap.put(videoNtId, SavedStatus(video = ntVideo))
    }

    fun removeFromLocalCache(ntObject: NtObject) {
        // Videos unknown to the database are ignored.
        if (!isCached(ntObject)) {
            return
        }

        LinksUtil.getVideoLinkFromNtObjectByDeviceType(ntObject)?.let {
            // Also deletes the file that the older loader saved for the same link.
            legacyFileLoader.removeFileByLink(it)
        }

        dbClient.removeLocalCacheInfo(ntObject.id)
        statusMap.remove(ntObject.id)
        // Null is emitted because no status object remains for the removed video.
        _flow.tryEmit(null)
        try {
            DownloadService.sendRemoveDownload(
                context,
                VideoDownloadService::class.java,
                ntObject.id.toString(),
                false
            )
        } catch (e: IllegalStateException) {
            L.e("Error when send action to download service $e")
        }
    }

    private fun updateStatusMap() {
        statusMap.clear()
        for (entry in getNtVideosFromCache()) {
            val ntVideo = entry.ntVideo
            val isCompleted = entry.isCompleted
            // The database keeps no partial progress, so an unfinished entry shows 0 until the
            // service next reports.
            val progress = if(isCompleted) 100 else 0
            val status = SavedStatus(progress, isCompleted, ntVideo)
            ntVideo?.let { statusMap.put(it.id, status) }
        }
    }
}
