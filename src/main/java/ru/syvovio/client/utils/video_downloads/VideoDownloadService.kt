/*
 * Runs ExoPlayer's download service for offline videos and turns download events into
 * notifications and status updates for VideoDownloadManager. Dependencies are injected in onCreate
 * before super.onCreate, because the base class calls getDownloadManager from there, and that call
 * attaches downloadListener. The foreground progress notification follows a single running
 * download and forwards it to VideoDownloadManager.updateDownloads. downloadListener posts
 * separate completed, failed and low-storage notifications under increasing ids. Those ids live in
 * the companion, so clearCompletedNotifications can cancel them without a service instance.
 */
package ru.syvovio.client.utils.video_downloads

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build

import com.google.android.exoplayer2.ext.workmanager.WorkManagerScheduler
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.google.android.exoplayer2.util.NotificationUtil
import com.google.android.exoplayer2.util.Util

import javax.inject.Inject

import ru.syvovio.client.R
import ru.syvovio.client.common.App
import ru.syvovio.client.di.Injector
import ru.syvovio.client.ui.activities.ActivitySplash

/**
 * Arguments are the foreground notification id 1, a progress refresh every 1000 ms, and the
 * channel id with its name and description resources.
 */
class VideoDownloadService : DownloadService(
    FOREGROUND_NOTIFICATION_ID,
    1000,
    DOWNLOAD_NOTIFICATION_CHANNEL_ID,
    R.string.download_channel_name,
    R.string.download_channel_description
) {

    companion object {
        const val FOREGROUND_NOTIFICATION_ID = 1
        const val DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_videos_channel"
        const val DOWNLOAD_GROUP_ID = "download_group"
        /**
         * Unique WorkManager work name that the scheduler uses to restart downloads once their
         * requirements are met.
         */
        const val WORK_NAME = "download_videos_work"

        /**
         * Shared by all service instances. It is filled when completion notifications are posted
         * and emptied by clearCompletedNotifications.
         */
        private val completedNotificationsIds = arrayListOf<Int>()
        /**
         * Id of the posted low-storage warning, or null. It is cleared as soon as any download is
         * running again.
         */
        private var notificationLowSpaceId: Int? = null

        /**
         * Cancels only the recorded ids. For example, after ids 2 and 5 were recorded, both are
         * cancelled and the list is emptied, while the foreground notification is left alone.
         */
        fun clearCompletedNotifications() {
            val notificationManager = App.inst.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            completedNotificationsIds.forEach {
                notificationManager.cancel(it)
            }
            completedNotificationsIds.clear()
        }
    }

    // Порядковый номер следующего сообщения о загрузке видео
    private var nextNotificationId = FOREGROUND_NOTIFICATION_ID + 1

    @Inject
    lateinit var loadManager: DownloadManager
    @Inject
    lateinit var videoDownloadManager: VideoDownloadManager
    @Inject
    lateinit var notificationHelper: DownloadNotificationHelper
    @Inject
    lateinit var requirementsHelper: RequirementsHelper


    override fun onCreate() {
        // Injection must come first, because super.onCreate calls getDownloadManager, which reads
        // loadManager.
        Injector.appComponent().inject(this)
        super.onCreate()
        createDownloadChannel()
    }

    override fun getDownloadManager(): DownloadManager {
        loadManager.addListener(downloadListener)
        return loadManager
    }

    override fun getScheduler(): WorkManagerScheduler {
        // WorkManager restarts the service under this work name when download requirements are
        // satisfied.
        return WorkManagerScheduler(this, WORK_NAME)
    }

    override fun getForegroundNotification(
        downloads: MutableList<Download>,
        notMetRequirements: Int
    ): Notification {
        // Обновляем данные по одной загрузки, чтобы не создавать кучу нотификаций
        val dowloadingDownload = downloads.findLast { it.state == Download.STATE_DOWNLOADING && it.percentDownloaded > 0 }
        // Picks the last download that is running with progress above zero. Its request data holds
        // "program title\nvideo title", or just the title, as built in addToLocalCache. The text
        // is null when no download qualifies.
        val notificationText = dowloadingDownload?.let { Util.fromUtf8Bytes(it.request.data) }
        // With a qualifying download, only that one drives the progress bar and the status update.
        // Otherwise every download is passed, so two queued downloads with none running are both
        // passed.
        val selectedDownloads = dowloadingDownload?.let { listOf(dowloadingDownload) } ?: downloads

        // Each foreground refresh pushes progress to VideoDownloadManager, which is how
        // downloadsFlow gets intermediate percentages.
        videoDownloadManager.updateDownloads(selectedDownloads)

        return notificationHelper.buildProgressNotification(
            this,
            R.drawable.ic_download,
            pendingIntentToDownloads(),
            notificationText,
            selectedDownloads,
            notMetRequirements
        )
    }

    private val downloadListener = object : DownloadManager.Listener {
        override fun onDownloadChanged(
            downloadManager: DownloadManager,
            download: Download,
            finalException: Exception?
        ) {
            val notification: Notification?
            when (download.state) {
                Download.STATE_COMPLETED -> {
                    // Completion is forwarded at once, so the database and the status flag update
                    // even between foreground refreshes.
                    videoDownloadManager.updateDownloads(listOf(download))
                    notification = notificationHelper.buildDownloadCompletedNotification(
                        this@VideoDownloadService,
                        R.drawable.ic_done,
                        pendingIntentToDownloads(),
                        Util.fromUtf8Bytes(download.request.data)
                    )
                    // Records the id this notification receives below, so
                    // clearCompletedNotifications can cancel it later.
                    completedNotificationsIds.add(nextNotificationId)
                }
                Download.STATE_FAILED ->
                    notification = notificationHelper.buildDownloadFailedNotification(
                        this@VideoDownloadService,
                        R.drawable.ic_warning,
                        pendingIntentToDownloads(),
                        Util.fromUtf8Bytes(download.request.data)
                    )
                Download.STATE_QUEUED -> {
                    // Предупреждение о нехватке памяти, если загрузки ждут выполнения требований
                    if (downloadManager.isWaitingForRequirements && requirementsHelper.isUnmetStorageLow) {
                        // Reuses the failed layout with a fixed low-storage text. It is shown only
                        // while the manager waits for requirements and low storage is among the
                        // unmet ones.
                        notification =
                            notificationHelper.buildDownloadFailedNotification(
                                this@VideoDownloadService,
                                R.drawable.ic_warning,
                                pendingIntentToDownloads(),
                                getString(R.string.low_storage_warning)
                            )
                        // Remembers the warning's id so it can be cancelled once a download runs
                        // again.
                        notificationLowSpaceId = nextNotificationId
                    } else {
                        notification = null
                    }
                }
                Download.STATE_REMOVING -> notification = null
                Download.STATE_DOWNLOADING -> {
                    // A running download means the waiting is over, so any low-storage warning is
                    // cancelled once and forgotten.
                    val notificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    notificationLowSpaceId?.let {
                        notificationManager.cancel(it)
                        notificationLowSpaceId = null
                    }
                    notification = null
                }
                Download.STATE_RESTARTING -> notification = null
                Download.STATE_STOPPED -> notification = null
                else -> notification = null
            }
            // Each posted notification takes the next id, starting at 2, so it never replaces the
            // foreground notification with id 1. For example, a completion gets 2 and a later
            // failure gets 3.
            notification?.let {
                NotificationUtil.setNotification(
                    this@VideoDownloadService,
                    nextNotificationId++,
                    it
                )
            }

        }
    }

    private fun createDownloadChannel() {
        // Notification channels and groups exist only on Android 8.0 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
            val downloadGroup = NotificationChannelGroup(DOWNLOAD_GROUP_ID, getString(R.string.download_group_id))
            notificationManager.createNotificationChannelGroup(downloadGroup);
            val channel = NotificationChannel(
                DOWNLOAD_NOTIFICATION_CHANNEL_ID,
                getString(R.string.download_channel_name),
                NotificationManager.IMPORTANCE_LOW)
            channel.description =getString(R.string.download_channel_description)
            // Places the low-importance download channel inside the download group created just
            // above.
            channel.group = DOWNLOAD_GROUP_ID
            notificationManager.createNotificationChannel(channel)
        }
    }

    /*!
    * Метод открывающий вкладку загрузок в приложении
    */
    private fun pendingIntentToDownloads(): PendingIntent {
        val scheme = getString(R.string.ntv_scheme)
        val host = getString(R.string.ntv_host_downloads)
        val uri = Uri.parse("$scheme://$host")
        val intent = Intent(this, ActivitySplash::class.java)
        intent.data = uri
        // Starts a new task and clears the old one, so the splash screen handles the link on an
        // empty back stack.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // Every notification uses request code 0 with FLAG_UPDATE_CURRENT, so they all share
            // one PendingIntent for the same intent. FLAG_IMMUTABLE satisfies the mutability flag
            // that Android 12 and later require.
            return PendingIntent.getActivity(
                applicationContext,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
    }
}
