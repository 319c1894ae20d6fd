/*
 * Turns a push data map into a shown notification. It decodes title, href and image, and drops the
 * message unless a non-blank title and an href are present. It then posts a text notification and
 * sends an analytics event. When a non-blank image URL is also given, it queues a WorkManager job
 * that carries the id of the notification already shown.
 */
package ru.syvovio.client.model.push

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import javax.inject.Inject
import ru.syvovio.client.analytics.AnalyticsTrackerRouter
import ru.syvovio.client.analytics.events.PushMessage
import ru.syvovio.client.common.NotificationHelper
import ru.syvovio.client.di.qualifiers.Application
import ru.syvovio.client.utils.L
import ru.syvovio.client.utils.extensions.decodeUtf8

/**
 * Класс отвечающий за обработку и показ пуша из полученных данных
 */
class PushDataProcessor @Inject constructor(
    @Application private val context: Context,
    private val analyticsTrackerRouter: AnalyticsTrackerRouter
) {
    fun processNotification(data: Map<String, String>) {
        val title = data["title"]?.decodeUtf8()
        val href = data["href"]?.decodeUtf8()
        val image = data["image"]?.decodeUtf8()

        L.i("Firebase push", title, href, image)
        // A missing or blank title ends processing with no notification and no analytics event;
        // href must be present but may be blank.
        val nonEmptyTitle = title?.takeIf { it.isNotBlank() } ?: return
        val nonEmptyHref = href ?: return
        // The id returned by NotificationHelper.notify is passed to the image worker together with
        // the same title and href.
        val notificationId = showNotification(context, nonEmptyTitle, nonEmptyHref)
        analyticsTrackerRouter.routeEvent(PushMessage(data))

        image?.takeIf { it.isNotBlank() }?.let {
            startPushImageNotificationWorker(
                PushImageNotificationWorkerPayload(
                    title = nonEmptyTitle,
                    href = nonEmptyHref,
                    imageUrl = it,
                    notificationId = notificationId
                )
            )
        }
    }

    private fun startPushImageNotificationWorker(payload: PushImageNotificationWorkerPayload) {
        val work = OneTimeWorkRequest.Builder(PushImageNotificationWorker::class.java)
            .setInputData(payload.toData())
            .build()

        // The payload reaches the worker only through the request's input Data built by toData.
        WorkManager.getInstance(context).enqueue(work)
    }

    private fun showNotification(context: Context, title: String, href: String): Int {
        val notification = NotificationHelper.createPushNotification(context, title, href)
        return NotificationHelper.notify(notification)
    }
}
