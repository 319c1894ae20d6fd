/*
 * Converts a favorites entry from the network into FavoriteItem, or rejects it with null.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject
import ru.syvovio.client.data.network.data.response.FavoriteItemResponse
import ru.syvovio.client.model.FavoriteItem

class FavoriteItemResponseToFavoriteItemMapper @Inject constructor(
    private val stringToContentTypeMapper: StringToContentTypeMapper
) : (FavoriteItemResponse) -> FavoriteItem? {

    /**
     * An unrecognised content type, or a missing payload or payload data, discards the whole
     * entry, so a caller listing favorites sees fewer items rather than partial ones.
     */
    override fun invoke(response: FavoriteItemResponse): FavoriteItem? {
        val contentType = stringToContentTypeMapper(response.contentType) ?: return null
        val payloadData = response.payload?.data ?: return null

        return FavoriteItem(
            contentId = response.contentId,
            contentType = contentType,
            createdAt = response.createdAt,
            payload = payloadData
        )
    }
}
