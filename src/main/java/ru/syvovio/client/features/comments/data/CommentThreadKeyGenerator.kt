/*
 * Builds a comment thread key such as "news-42" (entityId 1, objectId 42), and any unmatched
 * entityId falls back to "video".
 */
package ru.syvovio.client.features.comments.data

import javax.inject.Inject

class CommentThreadKeyGenerator @Inject constructor() {

    fun generateKey(objectId: Long, entityId: Long): String {
        return when (entityId) {
            1L -> "news"
            901L -> "article"
            else -> "video"
        } + "-" + objectId
    }
}
