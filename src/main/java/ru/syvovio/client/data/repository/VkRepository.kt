/*
 * Fetches one VK post by a combined id and maps the response to VkPost.
 */
package ru.syvovio.client.data.repository

import javax.inject.Inject
import ru.syvovio.client.data.network.NtvApiService
import ru.syvovio.client.data.repository.mapper.VkPostResponseToVkPostMapper
import ru.syvovio.client.model.VkPost

class VkRepository @Inject constructor(
    private val ntvApiService: NtvApiService,
    private val vkPostResponseToVkPostMapper: VkPostResponseToVkPostMapper
) {
    suspend fun getVkPost(vkPostId: String): VkPost {
        // For "123_456" the owner is "123" and the post is "456". Parts after the second are
        // ignored, and an id without "_" throws IndexOutOfBoundsException.
        val (ownerId, postId) = vkPostId.split("_")

        val vkPost = ntvApiService.vkPostById(ownerId, postId)

        return vkPostResponseToVkPostMapper(vkPost)
    }
}
