/*
 * Carries the push fields into and out of WorkManager Data so the worker can rebuild them; toData
 * and fromData must use the same keys.
 */
package ru.syvovio.client.model.push

import androidx.work.Data
import kotlin.text.isNotBlank

internal data class PushImageNotificationWorkerPayload(
    val title: String,
    val href: String,
    val imageUrl: String,
    val notificationId: Int,
) {
    fun isValid(): Boolean = title.isNotBlank() && href.isNotBlank() && imageUrl.isNotBlank()

    fun toData(): Data = Data
        .Builder()
        .putString(KEY_TITLE, title)
        .putString(KEY_HREF, href)
        .putString(KEY_IMAGE_URL, imageUrl)
        .putInt(KEY_NOTIFICATION_ID, notificationId)
        .build()

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_HREF = "href"
        private const val KEY_IMAGE_URL = "image_url"
        private const val KEY_NOTIFICATION_ID = "notification_id"

        // Missing strings become empty, which makes isValid return false; a missing id becomes -1,
        // which isValid does not check.
        fun fromData(data: Data) = PushImageNotificationWorkerPayload(
            title = data.getString(KEY_TITLE).orEmpty(),
            href = data.getString(KEY_HREF).orEmpty(),
            imageUrl = data.getString(KEY_IMAGE_URL).orEmpty(),
            notificationId = data.getInt(KEY_NOTIFICATION_ID, -1),
        )
    }
}
