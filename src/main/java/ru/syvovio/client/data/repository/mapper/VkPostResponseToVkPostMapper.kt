/*
 * Turns a VK wall-post response into VkPost by reading the first item and the first group. It
 * builds a post link, plus attachment links made from owner and item ids.
 */
package ru.syvovio.client.data.repository.mapper

import java.util.Date

import javax.inject.Inject

import kotlin.math.abs

import ru.syvovio.client.data.network.data.response.VkPostResponse
import ru.syvovio.client.model.VkPost

class VkPostResponseToVkPostMapper @Inject constructor() : ((VkPostResponse) -> VkPost) {

    // порядок полученных вложений не трогаем
    override fun invoke(vkPostResponse: VkPostResponse): VkPost {
        // Both lists must be non-empty, because index 0 throws IndexOutOfBoundsException
        // otherwise; any later items or groups are ignored.
        val item = vkPostResponse.response.items[0]
        val group = vkPostResponse.response.groups[0]
        val postUrl = buildPostUrl(ownerId = item.ownerId, item.id)

        // Only photo and video attachments are kept; other kinds map to null and are removed by
        // mapNotNull. A null attachment list becomes an empty list.
        val attachments = item.attachments
            ?.mapNotNull { attachment ->
                when {
                    attachment.photo != null -> {
                        VkPost.Attachment.Photo(
                            previewUrl = attachment.photo.photo2560,
                            contentUrl = "${postUrl}%2Fall&z=photo${attachment.photo.ownerId}_${attachment.photo.id}",
                        )
                    }

                    attachment.video != null -> {
                        VkPost.Attachment.Video(
                            previewUrl = attachment.video.photo800,
                            contentUrl = "${postUrl}%2Fall&z=video${attachment.video.ownerId}_${attachment.video.id}",
                        )
                    }

                    else -> null
                }
            }
            .orEmpty()

        // item.date is multiplied by 1000 because Date expects milliseconds.
        return VkPost(
            groupPhoto = group.photo200,
            groupName = group.name,
            postDate = Date(item.date * 1000),
            text = item.text,
            likeCount = item.likes.count,
            repostCount = item.reposts.count,
            url = postUrl,
            attachments = attachments
        )
    }

    private fun buildPostUrl(ownerId: Long, postId: Long): String {
        // abs strips the owner id's sign and the path puts a fixed minus back; for example,
        // ownerId -42 with post 7 gives path 42 and w=wall-42_7.
        val id = abs(ownerId)
        return "https://vk.com/$id?w=wall-${id}_$postId"
    }
}
