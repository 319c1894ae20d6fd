/*
 * Reports a push image download: its URL, the time taken in milliseconds, and a success flag. A
 * null error message is written as an empty string, so the key is always present.
 */
package ru.syvovio.client.analytics.events

import ru.syvovio.client.analytics.Event

internal class PushImageDownload(
    imageUrl: String,
    durationMillis: Long,
    success: Boolean,
    errorMessage: String?
) : Event(
    eventName = PUSH_IMAGE_DOWNLOAD_EVENT,
    params = {
        put(PARAM_IMAGE_URL, imageUrl)
        put(PARAM_DURATION_MILLIS, durationMillis)
        put(PARAM_SUCCESS, success)
        put(PARAM_ERROR_MESSAGE, errorMessage ?: "")
    }
)
