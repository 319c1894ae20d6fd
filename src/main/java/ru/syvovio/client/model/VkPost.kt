/*
 * Carries one post: group header, date, text, like and repost counts, link and attachments.
 */
package ru.syvovio.client.model

import java.util.Date

class VkPost(
    val groupPhoto: String,
    val groupName: String,
    val postDate: Date,
    val text: String,
    val likeCount: Long,
    val repostCount: Long,
    val url: String,
    val attachments: List<Attachment>,
) {
    /**
     * Sealed, so Photo and Video are the only kinds, each with a preview URL and a content URL.
     */
    sealed class Attachment(
        val previewUrl: String,
        val contentUrl: String
    ) {
        class Photo(previewUrl: String, contentUrl: String): Attachment(previewUrl, contentUrl)
        class Video(previewUrl: String, contentUrl: String): Attachment(previewUrl, contentUrl)
    }
}
