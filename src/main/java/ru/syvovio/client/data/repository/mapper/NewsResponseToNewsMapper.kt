/*
 * Converts a news response into the News model, matching the article mapper field for field: the
 * preview image comes from the first asset preview and a null annotation is stored as an empty
 * string.
 */
package ru.syvovio.client.data.repository.mapper

import javax.inject.Inject
import ru.syvovio.client.data.network.data.response.content.NewsResponse
import ru.syvovio.client.model.content.News

class NewsResponseToNewsMapper @Inject constructor(
    private val assetsResponseToPreviewImageUrlMapper: AssetsResponseToPreviewImageUrlMapper
) : (NewsResponse) -> News {

    override fun invoke(response: NewsResponse): News = News(
        id = response.id,
        title = response.title,
        annotation = (response.annotation ?: ""),
        displayDate = response.displayDate,
        previewImageUrl = assetsResponseToPreviewImageUrlMapper(response.assets),
        restrictions = response.restrictions
    )
}
