/*
 * Downloads the image for a push notification that is already shown and, if that notification is
 * still active, posts it again with the image. doWork reads the payload from the input data and
 * returns early when the payload is invalid or the notification is gone. Otherwise it repeats
 * download attempts inside a one-hour timeout, waiting while the device is offline. A downloaded
 * bitmap is passed to showNotification, and every run that reaches the download step reports the
 * outcome, the duration and the last error through analytics.
 */
package ru.syvovio.client.model.push

import android.content.Context
import android.graphics.Bitmap
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import ru.syvovio.client.analytics.events.PushImageDownload
import ru.syvovio.client.common.NotificationHelper
import ru.syvovio.client.di.Injector
import ru.syvovio.client.utils.ImageDownloader
import ru.syvovio.client.utils.L

class PushImageNotificationWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    private val analyticsTrackerRouter = Injector.appComponent().analyticsTrackerRouter()
    private val imageDownloader = Injector.appComponent().imageDownloader()
    private val networkStatusChecker = Injector.appComponent().networkStatusChecker()

    override suspend fun doWork(): Result {
        val payload = PushImageNotificationWorkerPayload.fromData(inputData)
        // Invalid input ends the work as a failure, since a later run would read the same data.
        if (!payload.isValid()) return Result.failure()

        // The download loop sets this on each error, so only the last error message reaches
        // analytics; it stays null if every check found the device offline.
        var keepRetryingLastError: Throwable? = null
        val startTime = System.currentTimeMillis()

        // This is checked once before downloading, and showNotification checks again because the
        // notification may be dismissed during the long wait.
        if (!NotificationHelper.isNotificationActive(payload.notificationId)) {
            L.i("Notification with id=${payload.notificationId} is no longer active, skipping work")
            return Result.success()
        }

        val bitmap = tryDownloadImageWithRetries(payload.imageUrl, MAX_WAIT_DURATION) {
            keepRetryingLastError = it
        }

        val overallDuration = System.currentTimeMillis() - startTime

        // On timeout the bitmap is null and the notification is left without an image.
        bitmap?.let {
            showNotification(payload, bitmap)
        }

        sendAnalytics(payload, bitmap != null, overallDuration, keepRetryingLastError)

        L.i("Worker finished: ${if (bitmap != null) "image downloaded" else "no image"}")

        // The result is success even without an image, so WorkManager does not schedule the work
        // again.
        return Result.success()
    }

    private suspend fun tryDownloadImageWithRetries(
        imageUrl: String,
        waitDuration: Duration,
        onDownloadError: (Throwable) -> Unit,
    ): Bitmap? {
        // Once waitDuration passes, withTimeoutOrNull cancels the loop at its current delay or
        // suspending call and yields null.
        return withTimeoutOrNull(waitDuration) {
            var bitmap: Bitmap? = null

            while (bitmap == null) {
                if (networkStatusChecker.isOnline()) {
                    L.i("Device is online, trying to download image...")

                    when (val result = imageDownloader.downloadImageBitmap(imageUrl)) {
                        is ImageDownloader.DownloadResult.Success -> bitmap = result.bitmap
                        is ImageDownloader.DownloadResult.Error -> {
                            onDownloadError(result.throwable)
                            L.w("Download failed: ${result.throwable.message}, retrying after delay")
                            // With the one-hour limit and a 15-second pause, a device that stays
                            // online and fails at once makes about 240 attempts.
                            delay(DOWNLOAD_IMAGE_RETRY_DELAY)
                        }
                    }
                } else {
                    L.i("Device is offline, waiting...")
                    // Offline polls run every 30 seconds and count toward the same timeout.
                    delay(NETWORK_CHECK_RETRY_DELAY)
                }
            }

            bitmap
        }
    }

    private fun sendAnalytics(
        payload: PushImageNotificationWorkerPayload,
        isSuccess: Boolean,
        durationMillis: Long,
        throwable: Throwable?,
    ) {
        analyticsTrackerRouter.routeEvent(
            PushImageDownload(
                imageUrl = payload.imageUrl,
                durationMillis = durationMillis,
                success = isSuccess,
                errorMessage = throwable?.message,
            ),
        )
    }

    private fun showNotification(
        payload: PushImageNotificationWorkerPayload,
        bitmap: Bitmap,
    ) {
        // The posted notification supplies its original when time, which is passed on below so the
        // updated notification keeps its timestamp.
        val notification = NotificationHelper.getNotification(payload.notificationId)

        if (notification == null) {
            L.i("Notification with id=${payload.notificationId} is no longer active, skipping updating notification")
            return
        }

        L.i("Updating notification")

        NotificationHelper.notify(
            NotificationHelper.createPushNotificationWithImage(
                applicationContext,
                payload.title + ' ',
                payload.href,
                notification.notification.`when`,
                bitmap,
            ),
            payload.notificationId,
        )
    }

    companion object {
        private val MAX_WAIT_DURATION = 1.hours
        private val NETWORK_CHECK_RETRY_DELAY = 30.seconds
        private val DOWNLOAD_IMAGE_RETRY_DELAY = 15.seconds
    }
}
